// Stands in for the Minecraft server's Bukkit API (see README): a class whose @EventHandler methods take events.
package org.bukkit.event;

public interface Listener {
}
