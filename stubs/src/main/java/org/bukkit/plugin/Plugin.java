// Stands in for the Minecraft server's Bukkit API (see README): a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {
}
