// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names and plays console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final World world = new World();
	final Map<String, Player> players = new HashMap<>(); // by lower-case name
	Map<?, ?> commands;
	JavaPlugin plugin;

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * This stub prints the message to the console and returns nothing, while Bukkit's
	 * broadcastMessage sends it to the online players and returns how many received it.
	 */
	public void broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	/**
	 * This stub matches only the exact name, ignoring case, unlike Bukkit, whose getPlayer also
	 * accepts a prefix of an online player's name.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public static void main(String[] args) throws Exception {
		new Server().run(new File("plugins/kiralycraft"), new BufferedReader(new InputStreamReader(System.in)));
	}

	// Enables the plug-in, plays the lines until "stop", then disables it.
	public void run(File dataFolder, BufferedReader in) throws Exception {
		Map<?, ?> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, dataFolder);
		plugin.onEnable();
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				play(line.split(" "));
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				System.out.println("Unknown console line: " + line);
			}
		}
		plugin.onDisable();
	}

	// Plays one line's words; throws when they do not parse, are unknown or name a player who is not online.
	void play(String[] w) throws ReflectiveOperationException {
		boolean block = w[0].matches("place|break");
		Player player = getPlayer(w[block ? 1 : 0]);
		if (w[0].equals("join")) {
			players.put(w[1].toLowerCase(), new Player(w[1], w.length > 3 && w[3].equals("op"), at("0", w[2], "0")));
		} else if (w[0].equals("weather") && w[1].matches("rain|clear")) {
			pluginManager.callEvent(new WeatherChangeEvent(w[1].equals("rain")));
		} else if (w[0].equals("tick")) {
			for (int n = Integer.parseInt(w[1]); n > 0; n--) {
				scheduler.tick();
			}
		} else if (player == null) {
			throw new IllegalArgumentException();
		} else if (block) {
			Block placed = new Block(Material.valueOf(w[2]), at(w[3], w[4], w[5]));
			pluginManager.callEvent(w[0].equals("place") ? new BlockPlaceEvent(placed, player) : new BlockBreakEvent(placed, player));
		} else if (w[1].startsWith("/") && commands.containsKey(w[1].substring(1))) {
			String name = w[1].substring(1);
			plugin.onCommand(player, new Command(name), name, Arrays.copyOfRange(w, 2, w.length));
		} else {
			throw new IllegalArgumentException();
		}
	}

	Location at(String x, String y, String z) {
		return new Location(world, Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(z));
	}
}
