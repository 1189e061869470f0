/*
 * Drives the plug-in through scripted console lines and checks the printed output and the saved
 * config. Each test gets a fresh temporary folder, runs join, command, click and chat lines in
 * order, and then inspects what was printed and what config() reads back. A join line gives name,
 * IP, world and coordinates, and any words after them are granted permissions. Click slots follow
 * the menu layouts the assertions list, and the players list follows join order.
 */
package me.Solsalor.SimpleBan;

import static org.bukkit.Console.assertPrinted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.IOException;

import org.bukkit.Console;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Part 002 loaded in the stand-in server, played at its console
public class SimpleBanTest {
	/**
	 * ADMIN only opens the menus; STAFF adds the kick, ban and ip-ban permissions under the same
	 * name and IP.
	 */
	static final String ADMIN = "join Admin 127.0.0.2 world 0 64 0 sbm.admin";
	static final String STAFF = "join Admin 127.0.0.2 world 0 64 0 sbm.admin sbm.kick sbm.ban sbm.ipban";
	/**
	 * Bob's spot, world_nether 10 70 -20, is what the compass shows and where the teleport goes.
	 */
	static final String BOB = "join Bob 127.0.0.3 world_nether 10 70 -20";
	static final String EVE = "join Eve 127.0.0.4 world 0 64 0";
	static final String CARL = "join Carl 127.0.0.5 world 0 64 0";
	/**
	 * A bass drum played at Admin's spot, world 0 64 0, in the form World.playSound prints it.
	 */
	static final String DRUM = "[sound] NOTE_BASS_DRUM at world 0.0 64.0 0.0";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Both helpers pass this test's temporary root, so a run and a config read share one folder.
	 */
	String run(String... lines) throws IOException{
		return Console.run(folder.getRoot(), lines);
	}

	FileConfiguration config(){
		return Console.config(folder.getRoot());
	}

	@Test
	public void joinRecordsFirstLoginJoinAndQuitRefreshThePlayersMenuAndStopClosesIt() throws IOException{
		// Admin's list predates Bob's join yet slot 1 opens Bob; after Bob quits, the reopened
		// list has slot 1 empty, and the stop then closes Admin's menu.
		String out = run(ADMIN, "Admin /sbm", BOB, "click Admin 1", "Admin /sbm", "quit Bob", "click Admin 1", "stop");
		assertPrinted(out, "[Admin opens] Bob", DRUM, "[Admin closes inventory]");
		// A join marks the player with firstlogin saved as the string true.
		assertEquals("true", config().getString("Bob.firstlogin"));
	}

	@Test
	public void sbmListsOnlinePlayersButOperatorsAndExcludedOnesAndOnlyForStaff() throws IOException{
		// Owner is granted op and Hidden sbm.exclude, and neither may appear in the list.
		String out = run(ADMIN, BOB, "join Owner 127.0.0.8 world 0 64 0 op", "join Hidden 127.0.0.9 world 0 64 0 sbm.exclude",
				"Admin /sbm", "Bob /sbm", "console /sbm");
		assertPrinted(out, "[Admin opens] §bPlayers\n  0: SKULL_ITEM:3 §bAdmin\n  1: SKULL_ITEM:3 §bBob",
				"[to Bob] §cYou need to have the permission sbm.admin to execute this command!", "[to console] §cOnly players can use this command");
		assertFalse(out.contains("§bOwner") || out.contains("§bHidden"));
	}

	@Test
	public void headOpensThePlayersMenuWhoseCompassPaperAndArrowWork() throws IOException{
		// Slot 1 is Bob; 26 is the compass, 8 the paper and 0 the arrow. Eve then opens a plain
		// chest titled Bob with a compass in slot 0.
		String out = run(ADMIN, BOB, EVE, "Admin /sbm", "click Admin 1", "click Admin 26", "Admin /sbm", "click Admin 1", "click Admin 8",
				"Admin /sbm", "click Admin 1", "click Admin 0", "chest Eve COMPASS Bob", "click Eve 0");
		assertPrinted(out, "[Admin opens] Bob", "  0: ARROW:0 §7§lBack", "  4: SKULL_ITEM:3 §b§lBob", "  8: PAPER:0 §7§lIP: §9§n127.0.0.3",
				"  21: WOOL:8 §c§lKick Bob", "  22: WOOL:7 §c§lBan Bob", "  23: WOOL:15 §c§lIp Ban Bob",
				"  26: COMPASS:0 §7§lLocation:  | §aWorld: world_nether | §aX: 10 | §aY: 70 | §aZ: -20",
				"[to Admin] §6[SimpleBanManagement] §7TP -> Bob", "[Admin teleports] world_nether 10.0 70.0 -20.0", "[Admin hears] SUCCESSFUL_HIT",
				"[to Admin] §6[SimpleBanManagement] §7Location: §9http://ip-api.com/#127.0.0.3", "[Admin hears] SUCCESSFUL_HIT",
				"[Admin hears] CLICK", "[Admin opens] §bPlayers", "[Eve opens] Bob");
		// Eve's click on that look-alike chest must not teleport her.
		assertFalse(out.contains("[Eve teleports]"));
	}

	@Test
	public void kickBanAndIpBanRemoveThePlayerAndBansRefuseTheNextLogin() throws IOException{
		// After the kick Bob rejoins last, so slot 1 is Eve; after Eve's ban the list is Admin,
		// Carl, Bob and slot 1 is Carl.
		String out = run(STAFF, BOB, EVE, CARL, "Admin /sbm", "click Admin 1", "click Admin 21", BOB,
				"Admin /sbm", "click Admin 1", "click Admin 22", "Admin /sbm", "click Admin 1", "click Admin 23", EVE, CARL,
				"join Dan 127.0.0.5 world 0 64 0");
		assertPrinted(out, "[Bob kicked] §cYou have been kicked by Admin!", "[broadcast] §6[SimpleBanManagement] §cAdmin§7 Kicked §cBob§7!",
				"[Eve kicked] §cYou have been banned by Admin!", "[broadcast] §6[SimpleBanManagement] §cAdmin§7 banned §cEve§7!",
				"[Carl kicked] §cYou have been Ip-Banned by Admin!", "[broadcast] §6[SimpleBanManagement] §cAdmin§7 Ip-Banned §cCarl§7!",
				"[login refused] Eve: §cYou are banned on this server!", "[login refused] Carl: §cYou are Ip-Banned on this server! Your IP: 127.0.0.5",
				"[login refused] Dan: §cYou are Ip-Banned on this server! Your IP: 127.0.0.5");
		// A kick leaves no mark, so Bob's rejoin is not refused.
		assertFalse(out.contains("[login refused] Bob"));
		assertEquals("true", config().getString("Eve.Banned"));
		assertEquals("true", config().getString("Carl.Ip-Banned"));
		// The IP is stored under the key 'IP:' with its colon.
		assertEquals("127.0.0.5", config().getString("Carl.IP:"));
	}

	@Test
	public void staffWithoutAnActionsPermissionIsRefusedIt() throws IOException{
		// ADMIN lacks all three action permissions, so each action slot only answers with a
		// refusal.
		String out = run(ADMIN, BOB, "Admin /sbm", "click Admin 1", "click Admin 21", "click Admin 22", "click Admin 23");
		assertPrinted(out, "[to Admin] §cYou dont have the permission sbm.kick!", "[to Admin] §cYou dont have the permission sbm.ban!",
				"[to Admin] §cYou dont have the permission sbm.ipban!");
		assertFalse(out.contains("[Bob kicked]"));
	}

	@Test
	public void emptySlotsOfEachMenuPlayTheBassDrum() throws IOException{
		// Slot 5 is empty both in the two-player list and in Bob's menu, so each click gives one
		// drum.
		assertPrinted(run(ADMIN, BOB, "Admin /sbm", "click Admin 5", "click Admin 1", "click Admin 5"), DRUM, DRUM);
	}

	@Test
	public void sbmCommandsUnbanByNameReloadResetAndAnswerTheRest() throws IOException{
		// Bob starts banned and Eve ip-banned with her IP, while Carl has no entry at all.
		Console.writeConfig(folder.getRoot(), "Bob:\n  Banned: 'true'\nEve:\n  Ip-Banned: 'true'\n  'IP:': 127.0.0.4\n");
		// Carl is answered as not banned despite having no entry, and Bob and Eve rejoin freely
		// after the unbans.
		Console console = new Console(folder.getRoot()).type(ADMIN, "Admin /sbm unban Bob", "Admin /sbm unbanip Eve", "Admin /sbm unban Carl",
				BOB, EVE, "Admin /sbm what").await("[to Admin] §cSorry, Could not find command!");
		assertNull(config().get("Bob.Banned"));
		assertNull(config().get("Eve.Ip-Banned"));
		assertNull(config().get("Eve.IP:"));
		// Written mid-run, Carl's ban only takes effect once reload reads the file, so his next
		// join is refused.
		Console.writeConfig(folder.getRoot(), "Carl:\n  Banned: 'true'\n");
		String out = console.type("Admin /sbm reload", CARL, "Admin /sbm reset").stop();
		assertPrinted(out, "[to Admin] §cYou have unbanned the player: Bob", "[to Admin] §cYou have unbanned the ip of the player: Eve",
				"[to Admin] §aThe player: Carl is currently not banned!", "[to Admin] §aReloaded config!",
				"[login refused] Carl: §cYou are banned on this server!", "[to Admin] §c§lThe config has been reset!");
		assertFalse(out.contains("[login refused] Bob") || out.contains("[login refused] Eve"));
		// After reset, Carl's ban is gone from the saved config.
		assertNull(config().get("Carl.Banned"));
	}
}
