// Stands in for the Minecraft server's Bukkit API (see README): the plug-in's main class, with its config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private File configFile;
	private FileConfiguration config;

	/** The server gives the plug-in its data folder, plugins/NAME, before it enables it. */
	public final void init(File dataFolder){
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}

	public FileConfiguration getConfig(){
		if (config == null){
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig(){
		config = new FileConfiguration(configFile);
	}

	public void saveConfig(){
		getConfig().save();
	}
}
