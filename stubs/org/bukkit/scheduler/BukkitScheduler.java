// Stand-in for the Bukkit API: runs tasks as ticks go by.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	final Map<Runnable, long[]> tasks = new LinkedHashMap<>(); // each task's next tick and period
	long tick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] { tick + delay, period });
		return tasks.size();
	}

	// One tick: runs the tasks that fall due in it.
	public void tick() {
		for (Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
			if (task.getValue()[0] == tick) {
				task.getKey().run();
				task.getValue()[0] += task.getValue()[1];
			}
		}
		tick++;
	}
}
