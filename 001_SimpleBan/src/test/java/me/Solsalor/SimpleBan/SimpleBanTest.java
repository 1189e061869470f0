/*
 * Drives the plug-in through scripted console lines and checks both what the server prints and
 * what ends up in the saved config. Each test gets a fresh temporary folder, may seed a config
 * with writeConfig, runs lines such as join, click and chat in order, and then inspects the output
 * and config(). A join line gives name, IP, world and coordinates, and any words after them are
 * granted permissions. The slot numbers in click lines follow the menu layouts that the assertions
 * list, and the players list follows join order, which the slot traces below rely on.
 */
package me.Solsalor.SimpleBan;

import static org.bukkit.Console.assertPrinted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.bukkit.Console;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Part 001 loaded in the stand-in server, played at its console
public class SimpleBanTest {
	/**
	 * ADMIN has only sbm.admin, which is enough to open the menus but not to kick, ban or ip-ban;
	 * STAFF adds those three permissions under the same name and IP.
	 */
	static final String ADMIN = "join Admin 127.0.0.2 world 0 64 0 sbm.admin";
	static final String STAFF = "join Admin 127.0.0.2 world 0 64 0 sbm.admin sbm.kick sbm.ban sbm.ipban";
	/**
	 * Bob's spot in world_nether, 10 70 -20, is what the compass item shows and where the teleport
	 * goes.
	 */
	static final String BOB = "join Bob 127.0.0.3 world_nether 10 70 -20";
	static final String EVE = "join Eve 127.0.0.4 world 0 64 0";
	static final String CARL = "join Carl 127.0.0.5 world 0 64 0";
	/**
	 * A bass drum played at world 0 64 0, where Admin stands, in the form World.playSound prints
	 * it; empty-slot clicks are expected to give it.
	 */
	static final String DRUM = "[sound] NOTE_BASS_DRUM at world 0.0 64.0 0.0";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Every helper passes this test's temporary root, so runs, config reads and config writes
	 * share one folder.
	 */
	String run(String... lines) throws IOException{
		return Console.run(folder.getRoot(), lines);
	}

	FileConfiguration config(){
		return Console.config(folder.getRoot());
	}

	void writeConfig(String yaml) throws IOException{
		Console.writeConfig(folder.getRoot(), yaml);
	}

	@Test
	public void enableWritesDefaultsKeepsSetValuesAndStopClosesPlayersMenus() throws IOException{
		// Two values are preset so the test can tell kept values from defaults filled in on
		// enable.
		writeConfig("KickMessage: '%victim% was kicked'\nBan-Enabled: false\n");
		// Mod opens only the options menu, so the stop should close Admin's players list but leave
		// Mod's inventory alone.
		String out = run(ADMIN, "join Mod 127.0.0.6 world 0 64 0 sbm.admin", "Admin /sbm", "Mod /sbm options", "stop");
		FileConfiguration config = config();
		// Preset values survive enable, and every other key checked below is a default written
		// into the file.
		assertEquals("%victim% was kicked", config.getString("KickMessage"));
		assertFalse(config.getBoolean("Ban-Enabled"));
		assertTrue(config.getBoolean("BroadCastMessages") && config.getBoolean("Kick-Enabled") && config.getBoolean("Ip-Ban-Enabled"));
		assertEquals("%clicker% banned %victim%", config.getString("BanMessage"));
		assertEquals("%clicker% ip-banned %victim%", config.getString("Ip-BanMessage"));
		assertEquals("&4 Warned by: %staff% !", config.getString("Warn-Message"));
		assertEquals("40", config.getString("Warn-Time"));
		assertEquals("%clicker% has muted %victim% !", config.getString("Mute-Message"));
		// Admin's close must be the last line printed, the effect of the stop line.
		assertTrue(out, out.endsWith("[Admin closes inventory]\n"));
		assertFalse(out.contains("[Mod closes inventory]"));
	}

	@Test
	public void joinRecordsLoginTimeOnceAndJoinAndQuitRefreshThePlayersMenu() throws IOException{
		// Bob already has a login time, which his join must not overwrite.
		writeConfig("Bob:\n  LoginTime: 01/02/2020 10:00 AM\n");
		// Admin opens the list before Bob joins, yet slot 1 then opens Bob's menu, so the join
		// refreshed it; after Bob quits, slot 1 of the list is empty and gives the drum.
		String out = run(ADMIN, "Admin /sbm", BOB, "click Admin 1", "Admin /sbm", "quit Bob", "click Admin 1");
		assertPrinted(out, "[Admin opens] Bob", DRUM);
		assertEquals("01/02/2020 10:00 AM", config().getString("Bob.LoginTime"));
		// Admin had no entry, so his join writes the current time, shaped like 01/02/2020 10:00
		// AM.
		assertTrue(config().getString("Admin.LoginTime").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d .+"));
	}

	@Test
	public void sbmListsOnlinePlayersButExcludedOnesAndOnlyForStaff() throws IOException{
		// Hidden holds sbm.exclude, Bob lacks sbm.admin, and the console is not a player, so each
		// is handled differently.
		String out = run(ADMIN, BOB, "join Hidden 127.0.0.9 world 0 64 0 sbm.exclude", "Admin /sbm", "Bob /sbm", "console /sbm");
		assertPrinted(out, "[Admin opens] §bPlayers", "  0: SKULL_ITEM:3 §bAdmin", "  1: SKULL_ITEM:3 §bBob",
				"[to Bob] §cYou need to have the permission sbm.admin to execute this command!", "[to console] §cOnly players can use this command");
		assertFalse(out.contains("§bHidden"));
	}

	@Test
	public void headOpensThePlayersMenuWhoseCompassPaperAndArrowWork() throws IOException{
		// Slot 1 is Bob, since Admin joined first; 26 is the compass, 8 the paper and 0 the arrow.
		// The last two lines give Eve a plain chest titled Bob with a compass in slot 0.
		String out = run(ADMIN, BOB, EVE, "Admin /sbm", "click Admin 1", "click Admin 26", "Admin /sbm", "click Admin 1", "click Admin 8",
				"Admin /sbm", "click Admin 1", "click Admin 0", "chest Eve COMPASS Bob", "click Eve 0");
		assertPrinted(out, "[Admin opens] Bob", "  0: ARROW:0 §7§lBack", "  4: SKULL_ITEM:3 §b§lBob", "  8: PAPER:0 §7§lIP: §9§n127.0.0.3",
				"  13: WOOL:1 §c§lWarn Bob", "  18: SKULL_ITEM:0 §c§lMute Bob", "  21: WOOL:8 §c§lKick Bob", "  22: WOOL:7 §c§lBan Bob",
				"  23: WOOL:15 §c§lIp Ban Bob", "  26: COMPASS:0 §7§lLocation:  | §aWorld: world_nether | §aX: 10 | §aY: 70 | §aZ: -20",
				"[to Admin] §6[SimpleBanManagement] §7TP -> Bob", "[Admin teleports] world_nether 10.0 70.0 -20.0", "[Admin hears] NOTE_PLING",
				"[to Admin] §6[SimpleBanManagement] §7Location: §9http://ip-api.com/#127.0.0.3", "[Admin hears] NOTE_PLING",
				"[Admin hears] CLICK", "[Admin opens] §bPlayers", "[Eve opens] Bob");
		// Eve's click on that look-alike chest must not teleport her, so matching the menu by its
		// title alone would fail here.
		assertFalse(out.contains("[Eve teleports]"));
	}

	@Test
	public void kickBanAndIpBanRemoveThePlayerAndBansRefuseTheNextLogin() throws IOException{
		// After the kick Bob rejoins last, so the list is Admin, Eve, Carl, Bob and slot 1 is Eve;
		// once Eve is banned it is Admin, Carl, Bob and slot 1 is Carl.
		String out = run(STAFF, BOB, EVE, CARL, "Admin /sbm", "click Admin 1", "click Admin 21", BOB,
				"Admin /sbm", "click Admin 1", "click Admin 22", "Admin /sbm", "click Admin 1", "click Admin 23", EVE, CARL,
				"join Dan 127.0.0.5 world 0 64 0");
		assertPrinted(out, "[Bob kicked] §cYou have been kicked by Admin!", "[broadcast] §6[SimpleBanManagement] Admin kicked Bob",
				"[Eve kicked] §cYou have been banned by Admin!", "[broadcast] §6[SimpleBanManagement] Admin banned Eve",
				"[Carl kicked] §cYou have been Ip-Banned by Admin!", "[broadcast] §6[SimpleBanManagement] Admin ip-banned Carl",
				"[login refused] Eve: §cYou are banned on this server!", "[login refused] Carl: §cYou are Ip-Banned on this server! Your IP: 127.0.0.5",
				"[login refused] Dan: §cYou are Ip-Banned on this server! Your IP: 127.0.0.5");
		// A kick leaves no mark in the config, so Bob's rejoin is not refused.
		assertFalse(out.contains("[login refused] Bob"));
		assertEquals("true", config().getString("Eve.Banned"));
		assertEquals("true", config().getString("Carl.Ip-Banned"));
		// The IP is stored under the key 'IP:' with its colon, hence the path Carl.IP:.
		assertEquals("127.0.0.5", config().getString("Carl.IP:"));
	}

	@Test
	public void staffWithoutAnActionsPermissionIsRefusedIt() throws IOException{
		// ADMIN lacks sbm.kick, sbm.ban and sbm.ipban, so each of the three action slots only
		// answers with a refusal.
		String out = run(ADMIN, BOB, "Admin /sbm", "click Admin 1", "click Admin 21", "click Admin 22", "click Admin 23");
		assertPrinted(out, "[to Admin] §cYou dont have the permission sbm.kick!", "[to Admin] §cYou dont have the permission sbm.ban!",
				"[to Admin] §cYou dont have the permission sbm.ipban!");
		assertFalse(out.contains("[Bob kicked]"));
	}

	@Test
	public void optionsSwitchedOffHideTheirActionsAndTheBroadcast() throws IOException{
		// Ip-Ban-Enabled is left unset and so stays on.
		writeConfig("Kick-Enabled: false\nBan-Enabled: false\nBroadCastMessages: false\n");
		String out = run(STAFF, BOB, "Admin /sbm", "click Admin 1", "click Admin 23");
		// Slots 21 and 22 drop out while 18 and 23 stay, and the ip-ban still kicks Bob, but with
		// no broadcast.
		assertPrinted(out, "  18: SKULL_ITEM:0 §c§lMute Bob", "  23: WOOL:15 §c§lIp Ban Bob", "[Bob kicked] §cYou have been Ip-Banned by Admin!");
		assertFalse(out.contains("§c§lKick Bob") || out.contains("§c§lBan Bob") || out.contains("[broadcast] §6"));
	}

	@Test
	public void warnShowsTheTypedLineAsTitleAndCancelEndsIt() throws IOException{
		// Three warn attempts: a typed line becomes Bob's title; cancel ends the prompt so the
		// next chat passes; and Bob quitting before anything is typed must send no second title.
		String out = run(ADMIN, BOB, "Admin /sbm", "click Admin 1", "click Admin 13", "chat Admin stop griefing",
				"Admin /sbm", "click Admin 1", "click Admin 13", "chat Admin cancel", "chat Admin hello",
				"Admin /sbm", "click Admin 1", "click Admin 13", "quit Bob", "chat Admin stop", "chat Admin bye");
		// The 40 in the timings equals the default Warn-Time written on enable.
		assertPrinted(out, "[to Admin] §6Please type warn message in chat!", "[Bob title] §cstop griefing / §a§4 Warned by: Admin ! (10 40 10 ticks)",
				"[to Admin] §cType 'cancel' to cancel the warning!", "[chat] <Admin> hello", "[chat] <Admin> bye");
		// First and last index are equal only if exactly one title was printed.
		assertEquals(out.indexOf("[Bob title]"), out.lastIndexOf("[Bob title]"));
		// The line typed as a warning and the word cancel are both kept out of public chat.
		assertFalse(out.contains("<Admin> stop griefing") || out.contains("<Admin> cancel"));
	}

	@Test
	public void muteIsSavedAndBroadcastAndSilencesThePlayer() throws IOException{
		// Slot 18 mutes; Bob's chat is then dropped while Admin's still prints.
		String out = run(ADMIN, BOB, "Admin /sbm", "click Admin 1", "click Admin 18", "chat Bob hello", "chat Admin hi");
		assertPrinted(out, "[broadcast] §6[SimpleBanManagement] Admin has muted Bob !", "[chat] <Admin> hi");
		assertFalse(out.contains("<Bob> hello"));
		// Muted is saved as the string true, like Banned and Ip-Banned.
		assertEquals("true", config().getString("Bob.Muted"));
	}

	@Test
	public void unbanGuiListsBannedIpBannedAndMutedPlayersAndUndoesEach() throws IOException{
		// Bob starts muted in the config, so he is listed in the unban menu without being banned.
		writeConfig("Bob:\n  Muted: 'true'\n");
		// With Admin, Bob, Eve, Carl, Dave online, slot 2 is Eve, banned at 22; then slot 2 is
		// Carl, ip-banned at 23. In the unban menu Bob, Eve, Carl sit at 0, 1, 2: Eve's page is
		// left by slot 0, reopened and unbanned at 21, leaving Bob, Carl; Carl is unbanned at 23
		// and Bob unmuted at 22.
		String out = run(STAFF, BOB, EVE, CARL, "join Dave 127.0.0.6 world 0 64 0", "Admin /sbm", "click Admin 2", "click Admin 22",
				"Admin /sbm", "click Admin 2", "click Admin 23", "Admin /sbm unbangui", "click Admin 1", "click Admin 0",
				"click Admin 1", "click Admin 21", "click Admin 1", "click Admin 23", "click Admin 0", "click Admin 22");
		assertPrinted(out, "[Admin opens] §cUnban GUI\n  0: SKULL_ITEM:3 §bBob\n  1: SKULL_ITEM:3 §bEve\n  2: SKULL_ITEM:3 §bCarl",
				"[Admin opens] §aUnban: Eve", "  13: SKULL_ITEM:3 §bEve", "  21: WOOL:5 §aUnban: Eve", "  22: WOOL:4 §aUnmute: Eve",
				"  23: WOOL:13 §aUnban-Ip: Eve", "[Admin opens] §cUnban GUI", "[Admin opens] §aUnban: Eve",
				"[to Admin] §aYou have unbanned the player: Eve", "[Admin opens] §cUnban GUI\n  0: SKULL_ITEM:3 §bBob\n  1: SKULL_ITEM:3 §bCarl",
				"[to Admin] §aYou have unbanned the ip of the player: Carl", "[Admin opens] §aUnban: Bob", "[to Admin] §aYou have unmuted the player: Bob");
		// Each undo removes its key rather than setting it to false.
		assertNull(config().get("Eve.Banned"));
		assertNull(config().get("Carl.Ip-Banned"));
		assertNull(config().get("Bob.Muted"));
	}

	@Test
	public void unbanMenuSaysWhatThePlayerIsNot() throws IOException{
		// Bob is only muted and Eve only banned, so each page is asked for what the player is not.
		writeConfig("Bob:\n  Muted: 'true'\n");
		// Slot 2 is Eve, whom slot 22 bans; in the unban menu Bob is at 0 and Eve at 1. Bob gets
		// unban at 21 and unban-ip at 23, Eve gets unmute at 22, and all are refused.
		String out = run(STAFF, BOB, EVE, "Admin /sbm", "click Admin 2", "click Admin 22", "Admin /sbm unbangui", "click Admin 0",
				"click Admin 21", "click Admin 23", "Admin /sbm unbangui", "click Admin 1", "click Admin 22");
		assertPrinted(out, "[to Admin] §cThat player is not banned!", "[Admin opens] §aUnban: Bob", "[to Admin] §cThat player is not Ip-Banned!",
				"[to Admin] §cThat player is not muted!", "[Admin closes inventory]");
		// The refusals change nothing saved.
		assertEquals("true", config().getString("Bob.Muted"));
		assertEquals("true", config().getString("Eve.Banned"));
	}

	@Test
	public void optionsMenuSwitchesEachOptionAndSavesIt() throws IOException{
		// Slots 19, 21, 23 and 25 hold the four switches; 19 is clicked twice, so only the
		// broadcast ends on.
		String out = run(ADMIN, "Admin /sbm options", "click Admin 19", "click Admin 21", "click Admin 23", "click Admin 25", "click Admin 19");
		// INK_SACK data 2 marks an option that is on and 8 one that is off, as the offered changes
		// in the labels show.
		assertPrinted(out, "[Admin opens] §a§lOptions", "  19: INK_SACK:2 §7BroadCastMessages: Change to false",
				"  19: INK_SACK:8 §aBroadCastMessages: Change to true", "  21: INK_SACK:8 §aKick-Enabled: Change to true",
				"  23: INK_SACK:8 §aBan-Enabled: Change to true", "  25: INK_SACK:8 §aIp-Ban-Enabled: Change to true",
				"  19: INK_SACK:2 §7BroadCastMessages: Change to false");
		FileConfiguration config = config();
		assertTrue(config.getBoolean("BroadCastMessages"));
		assertFalse(config.getBoolean("Kick-Enabled") || config.getBoolean("Ban-Enabled") || config.getBoolean("Ip-Ban-Enabled"));
	}

	@Test
	public void emptySlotsOfEachMenuPlayTheBassDrum() throws IOException{
		// With two players the list's slot 5 is empty, as are slot 5 of Bob's menu, slot 0 of the
		// options and slot 0 of an unban menu with nobody in it.
		String out = run(ADMIN, BOB, "Admin /sbm", "click Admin 5", "click Admin 1", "click Admin 5", "Admin /sbm options", "click Admin 0",
				"Admin /sbm unbangui", "click Admin 0");
		assertPrinted(out, DRUM, DRUM, DRUM, DRUM);
	}

	@Test
	public void sbmCommandsUnbanByNameReloadAndAnswerTheRest() throws IOException{
		// Bob is banned and Eve ip-banned with her IP, while Carl has an entry with no ban and Zed
		// none at all, which gives the two different answers.
		writeConfig("Bob:\n  LoginTime: x\n  Banned: 'true'\nEve:\n  LoginTime: x\n  Ip-Banned: 'true'\n  'IP:': 127.0.0.4\nCarl:\n  LoginTime: x\n");
		// The console stays open across the file edit; await is handed the reply to the last typed
		// line before the config is read mid-run.
		Console console = new Console(folder.getRoot()).type(ADMIN, "Admin /sbm unban Bob", "Admin /sbm unbanip Eve", "Admin /sbm unban Carl",
				"Admin /sbm unbanip Zed", BOB, EVE, "Admin /sbm what").await("[to Admin] §cSorry, Could not find command!");
		assertNull(config().get("Bob.Banned"));
		assertNull(config().get("Eve.Ip-Banned"));
		assertNull(config().get("Eve.IP:"));
		// The file is rewritten while the server runs, so only the reload can make the options
		// menu show kicks as off.
		writeConfig("Kick-Enabled: false\n");
		String out = console.type("Admin /sbm reload", "Admin /sbm options").stop();
		assertPrinted(out, "[to Admin] §cYou have unbanned the player: Bob", "[to Admin] §cYou have unbanned the ip of the player: Eve",
				"[to Admin] §aThe player: Carl is currently not banned!", "[to Admin] §cThe player: Zed is not in your player database!",
				"[to Admin] §aReloaded config!", "  21: INK_SACK:8 §aKick-Enabled: Change to true");
		// Bob and Eve rejoined after their unbans without being refused.
		assertFalse(out.contains("[login refused]"));
	}
}
