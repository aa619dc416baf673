// Stand-in for the Bukkit API's BukkitScheduler: repeating tasks, counted in ticks of 1/20 s, run by the server's own thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Runnable> tasks = new ArrayList<>();
	private final List<long[]> waitAndPeriod = new ArrayList<>();

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		waitAndPeriod.add(new long[] {delay, period});
		return tasks.size();
	}

	/** One tick: runs each task whose wait is over, and starts its wait again. */
	public void tick() {
		for (int i = 0; i < tasks.size(); i++) {
			long[] timer = waitAndPeriod.get(i);
			if (timer[0]-- <= 0) {
				timer[0] = timer[1] - 1;
				tasks.get(i).run();
			}
		}
	}
}
