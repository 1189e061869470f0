// Stands in for the Minecraft server's Bukkit API (see README): the server itself, which loads one plug-in
// jar and reads console lines in which a person plays the players' part (../shared/STAND-IN.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, Player> online = new LinkedHashMap<String, Player>();
	final Map<String, Player> seen = new LinkedHashMap<String, Player>();
	final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final PluginManager pluginManager = new PluginManager();
	private final PrintStream out;
	private JavaPlugin plugin;
	private Map<?, ?> commands;

	private final CommandSender console = new CommandSender(){
		@Override
		public void sendMessage(String message){
			print("[to console] " + message);
		}

		@Override
		public boolean hasPermission(String permission){
			return true;
		}
	};

	Server(PrintStream out){
		this.out = out;
		Bukkit.server = this;
	}

	/** java -jar STAND-IN.jar PLUG-IN.jar: console lines come from standard input, until stop or its end. */
	public static void main(String[] args) throws Exception{
		Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");){
			server.console(line.trim());
		}
		server.plugin.onDisable();
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	public void print(String line){
		out.println(line);
	}

	void load(File jar) throws Exception{
		URLClassLoader loader = new URLClassLoader(new URL[]{ jar.toURI().toURL() }, Server.class.getClassLoader());
		Map<?, ?> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()){
			description = new Yaml().load(in);
		}
		commands = description.containsKey("commands") ? (Map<?, ?>) description.get("commands") : new HashMap<String, Object>();
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(new File("plugins", (String) description.get("name")));
		plugin.onEnable();
	}

	void console(String line){
		if (line.isEmpty() || line.startsWith("#")){
			return;
		}
		String[] words = line.split(" +");
		try {
			if (words.length > 1 && words[1].startsWith("/")){
				command(words[0].equals("console") ? console : player(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			}else if (words[0].equals("join")){
				join(words);
			}else if (words[0].equals("quit")){
				quit(player(words[1]));
			}else if (words[0].equals("chat")){
				chat(player(words[1]), line.split(" +", 3)[2]);
			}else if (words[0].equals("chest")){
				chest(player(words[1]), Material.valueOf(words[2]), line.split(" +", 4)[3]);
			}else if (words[0].equals("click")){
				click(player(words[1]), Integer.parseInt(words[2]));
			}else{
				print("[error] not a console line: " + line);
			}
		} catch (Exception e){
			print("[error] " + e);
		}
		scheduler.runQueued();
	}

	private Player player(String name){
		Player player = Bukkit.getPlayerExact(name);
		if (player == null){
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void command(CommandSender sender, String label, String[] args){
		String name = label.toLowerCase();
		// Only names listed under commands in plugin.yml are found, unlike Bukkit, which also
		// resolves their aliases and checks a command's permission before calling the plug-in.
		if (commands.containsKey(name)){
			plugin.onCommand(sender, new Command(name), label, args);
		}else{
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		}
	}

	private void join(String[] words) throws Exception{
		World world = worlds.get(words[3]);
		if (world == null){
			worlds.put(words[3], world = new World(words[3]));
		}
		InetAddress address = InetAddress.getByName(words[2]);
		List<String> granted = Arrays.asList(words).subList(7, words.length);
		Player player = new Player(words[1], new InetSocketAddress(address, 0), new Location(world,
				Double.parseDouble(words[4]), Double.parseDouble(words[5]), Double.parseDouble(words[6])), granted);
		PlayerLoginEvent login = new PlayerLoginEvent(player, address);
		pluginManager.callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED){
			print("[login refused] " + player.getName() + ": " + login.getKickMessage());
			return;
		}
		String key = player.getName().toLowerCase();
		online.put(key, player);
		seen.put(key, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	/** A player leaves, or is kicked: PlayerQuitEvent while still online, then gone. */
	public void quit(Player player){
		pluginManager.callEvent(new PlayerQuitEvent(player));
		online.remove(player.getName().toLowerCase());
	}

	private void chat(Player player, String text){
		AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, text);
		// The chat event is called synchronously while the console line is handled, unlike Bukkit,
		// which fires AsyncPlayerChatEvent for player chat off the main server thread.
		pluginManager.callEvent(chat);
		if (!chat.isCancelled()){
			print("[chat] <" + player.getName() + "> " + chat.getMessage());
		}
	}

	/** A chest block renamed TITLE in an anvil, holding one ITEM in its first slot, which the player opens. */
	private void chest(Player player, Material item, String title){
		Inventory chest = Bukkit.createInventory(null, 27, title);
		chest.setItem(0, new ItemStack(item, 1));
		player.openInventory(chest);
	}

	private void click(Player player, int slot){
		InventoryView view = player.getOpenInventory();
		if (view == null){
			throw new IllegalStateException(player.getName() + " has no inventory open");
		}
		Inventory inventory = view.getTopInventory();
		ItemStack item = inventory.getItem(slot);
		pluginManager.callEvent(new InventoryClickEvent(player, inventory, item == null ? new ItemStack(Material.AIR, 0) : item));
	}
}
