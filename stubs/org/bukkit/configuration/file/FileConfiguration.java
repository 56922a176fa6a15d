// Stand-in for the Bukkit API: settings kept as YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	/**
	 * Keys are whole paths here, so "a.b" is one top-level key, whereas Bukkit splits paths at
	 * dots into nested sections.
	 */
	final Map<String, Object> values = new LinkedHashMap<>();

	public String getString(String path) {
		return (String) values.get(path);
	}

	// A new list, empty when the key is missing.
	public List<String> getStringList(String path) {
		return new ArrayList<>((List<String>) values.getOrDefault(path, List.of()));
	}

	// Null removes the key.
	public void set(String path, Object value) {
		if (value == null) {
			values.remove(path);
		} else {
			values.put(path, value);
		}
	}

	public void load(InputStream in) {
		values.putAll(new Yaml().<Map<String, Object>>load(in));
	}

	public void load(File file) {
		try (InputStream in = new FileInputStream(file)) {
			load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file) {
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			new Yaml().dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
