// Stands in for the Minecraft server's Bukkit API (see README): a world, by its name; a sound played in it is printed.
package org.bukkit;

public class World {
	private final String name;

	public World(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch){
		Bukkit.getServer().print("[sound] " + sound + " at " + location);
	}
}
