// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	AQUA, GOLD, GREEN, RED;

	// The section sign and the colour's code letter.
	public String toString() {
		return "\u00a7" + "b6ac".charAt(ordinal());
	}
}
