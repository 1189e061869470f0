// Stands in for the Minecraft server's Bukkit API (see README): what owns an inventory; the plug-ins pass none.
package org.bukkit.inventory;

public interface InventoryHolder {
}
