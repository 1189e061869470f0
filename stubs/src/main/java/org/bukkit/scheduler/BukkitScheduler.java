// Stands in for the Minecraft server's Bukkit API (see README): queued tasks; time passes between two console lines, and every queued task runs then, in delay order.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final TreeMap<Long, List<Runnable>> queue = new TreeMap<Long, List<Runnable>>();
	private long tick;
	private int tasks;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay){
		long due = tick + Math.max(delay, 1);
		if (!queue.containsKey(due)){
			queue.put(due, new ArrayList<Runnable>());
		}
		queue.get(due).add(task);
		return ++tasks;
	}

	public void runQueued(){
		for (Map.Entry<Long, List<Runnable>> due; (due = queue.pollFirstEntry()) != null;){
			tick = due.getKey();
			for (Runnable task : due.getValue()){
				try {
					task.run();
				} catch (RuntimeException e){
					Bukkit.getServer().print("[error] A task of the plug-in failed: " + e);
				}
			}
		}
	}
}
