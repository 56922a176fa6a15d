// Stand-in for the Bukkit API.
package org.bukkit;

public record Location(World getWorld, double x, double getY, double z) {
	public String toString() {
		return "Location{world=" + getWorld + ",x=" + x + ",y=" + getY + ",z=" + z + "}";
	}
}
