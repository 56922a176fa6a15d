// Stand-in for the Bukkit API: a player, whose messages go to the console.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public record Player(String getName, boolean isOp, Location getLocation) implements CommandSender {
	public void sendMessage(String message) {
		System.out.println("[to " + getName + "] " + message);
	}

	public World getWorld() {
		return getLocation.getWorld();
	}

	// No one leaves the stand-in server.
	public boolean isOnline() {
		return true;
	}
}
