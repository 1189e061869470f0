// Stands in for the Minecraft server's Bukkit API (see README): a task for the scheduler.
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {
}
