// Stand-in for the Bukkit API: the one world, which prints its lightning.
package org.bukkit;

public class World {
	public void strikeLightning(Location loc) {
		System.out.println("[lightning] struck at " + loc);
	}

	public String toString() {
		return "world";
	}
}
