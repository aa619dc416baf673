/*
 * Drives the plug-in end to end: each test writes an optional config.yml under its own temporary
 * folder, feeds console lines that join players, run commands as the console or as a player and
 * tick the scheduler, and then checks the printed text and the saved file. Output piles up in one
 * buffer per test, so most checks look only at its end. start must come before run, expect or
 * timerRun, since they use the server it builds.
 */
package me.selteren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Calendar;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the stand-in server, which loads the plug-in from plugin.yml, and types console lines.
class TimedRanksTest {
	/**
	 * Steve's entry ends at 12:00 on day 1 of month index 3, which show prints as 01-04-2030
	 * because the stored month is zero-based.
	 */
	static final String STEVE = "Players:\n  Steve: VIP 12 0 1 3 2030\n";
	@TempDir
	File dir;
	Server server;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	// Appends to config.yml (when given), starts the server and runs the lines.
	String start(String config, String... lines) throws Exception {
		if (config != null) {
			file().getParentFile().mkdirs();
			// Appending keeps what enabling already wrote, so a second start call can add Players
			// after the defaults are in the file.
			Files.write(file().toPath(), config.getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		// Only the first call builds and enables the server; later calls just add to the file,
		// which the plug-in reads again on its next command.
		if (server == null) {
			server = new Server(dir, new PrintStream(out, true));
			server.load();
		}
		return run(lines);
	}

	// Runs the lines; all that was printed so far, uncoloured.
	String run(String... lines) {
		for (String line : lines) {
			server.line(line);
		}
		return out.toString().replaceAll("\u00a7.", "");
	}

	void expect(String line, String ending) {
		String printed = run(line);
		// println ends each message with a newline, and endsWith looks only at the latest output;
		// the whole output serves as the failure message.
		assertTrue(printed.endsWith(ending + "\n"), printed);
	}

	String timerRun() {
		server.getScheduler().tick();
		return run();
	}

	File file() {
		return new File(dir, "plugins/TimedRanks/config.yml");
	}

	String entry(String player) {
		// Reads the file fresh, so it sees only what the plug-in has saved.
		return YamlConfiguration.loadConfiguration(file()).getString("Players." + player);
	}

	@Test
	void enablingWritesDefaultsAndKeepsEditedValues() throws Exception {
		// perm is written before enabling, so the saved file must keep Nope while gaining missing
		// defaults such as tag and the remove command.
		start("Format:\n  perm: Nope\n");
		String written = new String(Files.readAllBytes(file().toPath()));
		assertTrue(written.contains("perm: Nope\n") && written.contains("tag: '&8[&dTimed Ranks&8]'\n"), written);
		assertTrue(written.contains("remove: pex user %user% group remove %rank%\n"), written);
	}

	@Test
	void helpShowsEachSenderItsCommands() throws Exception {
		// "th" runs from the console, whose lines carry no name prefix; Steve joins with no
		// permissions and Alex with only timedranks.edit, so each of them sees a different part of
		// the help.
		String printed = start(null, "th", "join Steve", "as Steve thelp", "join Alex timedranks.edit", "as Alex thelp");
		assertTrue(printed.contains("\nList Users With Ranks: /trank list"));
		assertTrue(printed.contains("[Steve] Check your rank: /tself"));
		assertFalse(printed.contains("[Steve] Edit"));
		assertTrue(printed.contains("[Alex] Edit remove command"));
		assertFalse(printed.contains("[Alex] Give Rank"));
	}

	@Test
	void taddLengthensAnEntry() throws Exception {
		start(STEVE, "join Steve", "tadd steve 2 days");
		// Two days from day 1 give day 3, and the lower-case "steve" still updates the key Steve.
		assertEquals("VIP 12 0 3 3 2030", entry("Steve"));
	}

	@Test
	void tremoveShortensAnEntry() throws Exception {
		start(STEVE, "join Steve", "tremove Steve 90 mins");
		assertEquals("VIP 10 30 1 3 2030", entry("Steve"));
	}

	@Test
	void taddAndTremoveErrorPaths() throws Exception {
		start(STEVE, "join Steve", "join Alex");
		for (String command : new String[] {"tadd", "tremove"}) {
			expect(command + " Steve 2 weeks", "Please use units: days, hours, mins.");
			expect(command + " Steve two days", "two is not excepted.");
			expect(command + " Bob 2 days", "Player not found.");
			expect(command + " Alex 2 days", "Alex isn't assigned a rank!");
			expect("as Steve " + command + " Steve 2 days", "[Steve] [Timed Ranks] No Permission.");
		}
		assertEquals("VIP 12 0 1 3 2030", entry("Steve"));
	}

	@Test
	void timerTakesExpiredRanksOnly() throws Exception {
		start("Players:\n  Steve: VIP 12 0 1 3 2020\n  Alex: Gold 12 0 1 3 2030\n", "join Steve");
		// The server has no pex command, so the dispatched removal is printed as "Unknown command:
		// ...", which shows exactly what was sent; Steve, who is online, then gets the wore-off
		// message.
		assertTrue(timerRun().endsWith("Unknown command: pex user Steve group remove VIP\n[Steve] [Timed Ranks] Steve's VIP rank has wore off.\n"));
		assertNull(entry("Steve"));
		assertEquals("Gold 12 0 1 3 2030", entry("Alex"));
	}

	@Test
	void trankGivesARank() throws Exception {
		Calendar end = Calendar.getInstance();
		end.add(Calendar.HOUR_OF_DAY, 48);
		start(null, "join Steve");
		expect("trank VIP steve 2 days", "Unknown command: pex user Steve group add VIP\n[Timed Ranks] Steve was given VIP for 2 days");
		String[] s = entry("Steve").split(" ");
		// Rebuilds the stored end from year, zero-based month, day, hour and minute, while the
		// seconds stay those of the earlier reading.
		end.set(Integer.parseInt(s[5]), Integer.parseInt(s[4]), Integer.parseInt(s[3]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
		// 61 seconds allow for the minute-precision entry and for a minute boundary crossed
		// between the two clock readings.
		assertTrue(Math.abs(end.getTimeInMillis() - System.currentTimeMillis() - 48 * 3600000L) < 61000, entry("Steve"));
	}

	@Test
	void trankChecksAUser() throws Exception {
		start(STEVE);
		expect("trank Steve", "Steve: VIP until 12:00 01-04-2030");
	}

	@Test
	void trankListsEntries() throws Exception {
		start(STEVE + "  Alex: Gold 9 5 30 11 2030\n");
		// List lines carry no tag; hour 9 is padded to 09 and month index 11 shows as 12.
		expect("trank list", "Players with timed ranks:\nSteve: VIP until 12:00 01-04-2030\nAlex: Gold until 09:05 30-12-2030");
	}

	@Test
	void trankRemovesAnOfflinePlayersRank() throws Exception {
		// Steve never joins, so the removal works from the config alone.
		start(STEVE);
		expect("trank remove Steve", "Unknown command: pex user Steve group remove VIP\n[Timed Ranks] Steve's VIP rank has been removed!");
		assertNull(entry("Steve"));
	}

	@Test
	void tselfShowsTheSendersRank() throws Exception {
		start(STEVE, "join Steve");
		expect("as Steve tself", "[Steve] [Timed Ranks] Steve: VIP until 12:00 01-04-2030");
	}

	@Test
	void teditSetsTheCommandTheNextGiveDispatches() throws Exception {
		start(null, "join Alex");
		expect("tedit add perms user %user% set %rank%", "The add command is now: /perms user %user% set %rank%");
		assertTrue(run("trank Gold Alex 1 hours").contains("Unknown command: perms user Alex set Gold\n"));
	}

	@Test
	void treloadHandsTheFileToTheTimer() throws Exception {
		start(null);
		// The first start enables and writes the defaults; the second only appends an expired
		// entry to the file, which the running plug-in does not see until treload reads it in.
		start("Players:\n  Steve: VIP 12 0 1 3 2020\n");
		expect("treload", "config.yml reloaded.");
		assertTrue(timerRun().endsWith("Unknown command: pex user Steve group remove VIP\n"));
	}

	@Test
	void newCommandsErrorPaths() throws Exception {
		start(STEVE, "join Steve", "join Bob");
		for (String command : new String[] {"trank list", "tedit add x", "treload"}) {
			expect("as Steve " + command, "[Steve] [Timed Ranks] No Permission.");
		}
		expect("trank VIP Steve 1 days", "Steve is already assigned a rank!");
		expect("trank Bob", "Bob isn't assigned a rank!");
		expect("trank remove Bob", "Bob isn't assigned a rank!");
		expect("as Bob tself", "[Bob] [Timed Ranks] Bob isn't assigned a rank!");
		expect("trank VIP Steve", "Type '/thelp' to view TimedRanks commands.");
		expect("tedit set x", "Type '/thelp' to view TimedRanks commands.");
		run("trank remove Steve");
		expect("trank list", "Seems kind of empty in here...");
	}

	@Test
	void aRankShortenedIntoThePastIsTakenByTheTimer() throws Exception {
		// One hour given and then two taken leave an end an hour in the past, which the next tick
		// removes.
		start(null, "join Steve", "trank VIP Steve 1 hours", "tremove Steve 2 hours");
		assertTrue(timerRun().endsWith("[Steve] [Timed Ranks] Steve's VIP rank has wore off.\n"));
		assertNull(entry("Steve"));
	}
}
