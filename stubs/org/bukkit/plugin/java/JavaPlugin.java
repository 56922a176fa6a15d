// Stand-in for the Bukkit API: the base of a plug-in.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	Server server;
	File configFile;
	FileConfiguration config;

	// The server hands itself and the data folder before onEnable.
	public void init(Server server, File dataFolder) {
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
	}

	public Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = new FileConfiguration();
		if (configFile.exists()) {
			config.load(configFile);
		}
	}

	public void saveConfig() {
		getConfig().save(configFile);
	}

	// Writes the config.yml that the plug-in ships when the data folder has none.
	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			FileConfiguration defaults = new FileConfiguration();
			defaults.load(getClass().getResourceAsStream("/config.yml"));
			defaults.save(configFile);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
