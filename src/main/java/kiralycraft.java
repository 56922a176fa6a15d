/*
 * A Bukkit plugin that strikes lightning at a random online player during storms, unless that
 * player has placed an emerald block. A weather listener toggles a shared storm flag, and a
 * repeating task and the torture command both call repeat(), which reads that flag and the
 * protected-name list. Placing an emerald block adds the placer to the list and stores the block's
 * location string as a config key with the owner's name as its value. Breaking that block drops
 * the owner from the list and clears the key. The list is loaded from config on enable and written
 * back on disable.
 */
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class kiralycraft extends JavaPlugin implements Listener {

	/**
	 * Kept in memory during play and persisted under the same config key in onDisable; membership
	 * is tested with indexOf.
	 */
	List<String> non_thor_players; // Players protected from Thor
	
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		reloadConfig();
		non_thor_players = getConfig().getStringList("non_thor_players");
		// Runs on the main thread with no initial delay and repeats every 400 ticks, which is
		// about 20 seconds at the normal 20 ticks per second.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				repeat();
			}
		}, 0L, 400L);
	}

	public void onDisable() {
		System.out.println("Saved non_thor_players!");
		// The in-memory list is copied into the config before saving, so list changes made during
		// play reach disk only here.
		getConfig().set("non_thor_players", non_thor_players);
		saveDefaultConfig();
		saveConfig();
	}

	// Thor Plugin
	boolean weather = false;

	/**
	 * This flag starts false and changes only on a weather change event, so repeat() does nothing
	 * until a storm begins.
	 */
	@EventHandler
	public void onWeatherChange(WeatherChangeEvent event) {
		if (event.toWeatherState()) {
			weather = true;
			getServer().broadcastMessage(
					ChatColor.RED
							+ "A storm is comming... You'd better hide from Thor! Place an Emerald Block to defend yourself!");
		} else {
			weather = false;
			getServer().broadcastMessage(
					ChatColor.RED
							+ "Thor takes a break, and thanks ExampleAuthor for making this plugin!");
		}
	}

	/**
	 * Returns null when nobody is online; a fresh Random is created on each call.
	 */
	public String get_a_random_player_name() {
		Random random = new Random();
		Player[] players = getServer().getOnlinePlayers();
		if (players.length != 0) {
			return players[random.nextInt(players.length)].getName();
		} else {
			return null;
		}
	}

	/**
	 * Returns false only when no storm is active, which the torture command uses to refuse; it
	 * returns true even when nobody is struck.
	 */
	public boolean repeat() {
		if (weather) {
			String name = get_a_random_player_name();
			int i = 0;
			// Redraws at most 20 times. For example, if every online player is protected, the name
			// is still listed after the loop and the check below exits without a strike.
			while (i < 20 && non_thor_players.indexOf(name) != -1) {
				// If player is protected force the next player to get struck
				// But don't have more than 20 tries
				name = get_a_random_player_name();
				i++;
			}
			if (name == null || non_thor_players.indexOf(name) != -1) {
				return true;
			}
			// Only players above height 40 are struck, so a player at Y 35 is spared.
			if (getServer().getPlayer(name).getLocation().getY() > 40) {
				getServer().broadcastMessage(
						ChatColor.RED + "Thor has chosen to torture " + name
								+ ", place an Emerald Block to defend yourself!");
				Location loc = getServer().getPlayer(name).getLocation();
				getServer().getPlayer(name).getWorld().strikeLightning(loc);

			}
		} else {
			return false;
		}
		return true;
	}

	public void save_block_of_emerald(Block block, Player owner) {
		// Location.toString() is the config key, so the lookup in get_emerald_block_owner must
		// build the same string from the block's location.
		String loc = block.getLocation().toString();
		String placer = owner.getName();
		getConfig().set(loc, placer);
		saveConfig();
	}
	
	public String get_emerald_block_owner(Location loc) {
		return getConfig().getString(loc.toString());
	}
	
	//Emerald Block break or place

	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Material mat = event.getBlock().getType();
		Location loc = event.getBlock().getLocation();
		// Both a stored owner and the emerald type are required, so other blocks at a recorded
		// spot are ignored.
		if (get_emerald_block_owner(loc) != null
				&& mat == Material.EMERALD_BLOCK) {
			if (!get_emerald_block_owner(loc).equals(event.getPlayer().getName())) {
				// Someone broke someone elses Anti-Lightning Block
				getServer().broadcastMessage(
						ChatColor.GREEN
								+ "Anti-Thor Emerald Block owned by "
								+ get_emerald_block_owner(loc)
								+ " has been broken by " + ChatColor.RED
								+ event.getPlayer().getName());
				Player owner = getServer().getPlayer(get_emerald_block_owner(loc));
				if (owner != null) {
					owner.sendMessage(
							ChatColor.AQUA + "Player " + ChatColor.GOLD
									+ event.getPlayer().getName() + ChatColor.AQUA
									+ " has broken your Emerald Block, you are no longer protected!");
				}
			} else {
				event.getPlayer().sendMessage(ChatColor.GOLD + "You have been removed from anti-thor list!");
			}
			// The owner is unlisted whoever breaks the block, and setting the key to null deletes
			// the entry.
			non_thor_players.remove(get_emerald_block_owner(loc));
			getConfig().set(loc.toString(), null);
			saveConfig();
		}
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		Material mat = event.getBlockPlaced().getType();
		Player player = event.getPlayer();
		// A player who is already listed gets only a message, so a second emerald block is not
		// recorded and breaking it changes nothing.
		if (non_thor_players.indexOf(player.getName()) == -1) {
			if (mat == Material.EMERALD_BLOCK) {
				getServer().broadcastMessage(
						ChatColor.GOLD + "Player " + player.getName()
								+ " has placed an Emerald Block, he is no longer hit by Thor!");
				save_block_of_emerald(event.getBlockPlaced(), player);
				non_thor_players.add(player.getName());
			}
		} else {
			if (mat == Material.EMERALD_BLOCK) {
				player.sendMessage(ChatColor.RED
						+ "You are already in the defend list!");
			}
		}
	}

	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		// Thor Plugin
		if (command.getName().equalsIgnoreCase("torture")) {
			// Forces one extra strike round outside the schedule; the broadcast comes after the
			// strike.
			if (!repeat()) {
				sender.sendMessage(ChatColor.RED
						+ "It has to be raining in order to call Thor!");
				return true;
			}
			getServer().broadcastMessage(
					ChatColor.RED + "Thor has been called by "
							+ sender.getName());
		}
		// Anti-Thor list commands
		if (command.getName().equalsIgnoreCase("ptremove")) {
			// With no argument, senders remove themselves; naming another player requires op.
			if (args.length < 1) {
				if (non_thor_players.indexOf(sender.getName()) == -1) {
					sender.sendMessage(ChatColor.RED
							+ "You were not on the anti-thor list! Place an emerald block to add yourself!");
					return true;
				}
				non_thor_players.remove(sender.getName());
				sender.sendMessage(ChatColor.GOLD
						+ "You have been removed from anti-thor list!");
			} else {
				if (!sender.isOp()) {
					sender.sendMessage(ChatColor.RED
							+ "You are not an OP, you cannot remove other players!");
					return true;
				}
				if (getServer().getPlayer(args[0]) == null || !getServer().getPlayer(args[0]).isOnline()) {
					sender.sendMessage(ChatColor.RED
							+ "Player is not online!");
					return true;
				}
				if (non_thor_players.indexOf(getServer().getPlayer(args[0]).getName()) == -1) {
					sender.sendMessage(ChatColor.RED + "Player " + getServer().getPlayer(args[0]).getName()
							+ " was not on the anti-thor list!");
					return true;
				}
				non_thor_players.remove(getServer().getPlayer(args[0]).getName());
				sender.sendMessage(ChatColor.GOLD + "Player " + getServer().getPlayer(args[0]).getName()
						+ " has been removed from anti-thor list!");
				getServer().getPlayer(args[0]).sendMessage(ChatColor.RED + "You have been removed from anti-thor list by " + sender.getName());
				return true;
			}
		}
		// Always returning true means Bukkit never shows the command's usage text.
		return true;
	}

}
