import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Plays console lines to the stand-in server and matches all that it prints, colour codes left out.
public class KiralycraftTest {
	@Rule
	public TemporaryFolder dataFolder = new TemporaryFolder();

	void check(String lines, String expected) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		// Semicolons become line breaks, and with no stop line run ends when the reader is
		// exhausted, which still reaches onDisable.
		new Server().run(dataFolder.getRoot(), new BufferedReader(new StringReader(lines.replace(';', '\n'))));
		System.setOut(console);
		String printed = out.toString().replaceAll("\u00a7.", "");
		// matches needs the entire text, and since . never crosses a newline, each .* stays within
		// one printed line; the printed text doubles as the failure message.
		assertTrue(printed, printed.matches(expected + "Saved non_thor_players!\n"));
	}

	@Test
	public void listAndOwnersSurviveRestart() throws Exception {
		check("join Bob 64;place Bob EMERALD_BLOCK 1 64 1", ".*placed.*\n");
		// Same data folder as the first run: Bob is already listed, and the block at 1 64 1 placed
		// before the restart still has him as owner.
		check("join Bob 64;place Bob EMERALD_BLOCK 2 64 2;break Bob EMERALD_BLOCK 1 64 1", ".*already.*\n.*removed.*\n");
	}

	@Test
	public void weatherIsAnnounced() throws Exception {
		check("weather rain;weather clear", ".*A storm is comming.*\n.*Thor takes a break.*\n");
	}

	@Test
	public void rainStrikesUnprotectedPlayersAboveForty() throws Exception {
		// Each join replaces Al's record, because play keys players by lower-case name, so Al
		// stands at 64, then 40, then 50 beside an Emerald Block, and only the first is struck.
		check("join Al 64;tick 400;weather rain;tick 400;join Al 40;tick 400;join Al 50;place Al EMERALD_BLOCK 1 50 1;tick 400",
				".*storm.*\n.*torture Al.*\n\\[lightning].*y=64.0.*\n.*placed.*\n");
	}

	@Test
	public void emeraldBlockProtectsPlacer() throws Exception {
		check("join Bob 64;place Bob STONE 0 64 0;place Bob EMERALD_BLOCK 1 64 1;place Bob EMERALD_BLOCK 2 64 2",
				".*Player Bob has placed an Emerald Block.*\n\\[to Bob] You are already in the defend list!\n");
	}

	@Test
	public void breakingEmeraldBlockRemovesOwner() throws Exception {
		// A STONE break at the emerald's spot prints nothing, and Al's second break finds no owner
		// left.
		check("join Al 64;join Bob 64;place Bob EMERALD_BLOCK 1 64 1;break Bob STONE 1 64 1;break Al EMERALD_BLOCK 1 64 1;"
				+ "break Al EMERALD_BLOCK 1 64 1;Bob /ptremove;place Bob EMERALD_BLOCK 2 64 2;break Bob EMERALD_BLOCK 2 64 2;Bob /ptremove",
				".*placed.*\n.*owned by Bob has been broken by Al\n\\[to Bob] Player Al has broken your.*\n.*not on.*\n"
						+ ".*placed.*\n\\[to Bob] You have been removed.*\n.*not on.*\n");
	}

	@Test
	public void tortureStrikesOnlyInRain() throws Exception {
		check("join Al 64;Al /torture;weather rain;Al /torture",
				"\\[to Al] It has to be raining.*\n.*storm.*\n.*torture Al.*\n\\[lightning].*\n.*called by Al\n");
	}

	@Test
	public void ptremoveRemovesSender() throws Exception {
		check("join Bob 64;place Bob EMERALD_BLOCK 1 64 1;Bob /ptremove;Bob /ptremove", ".*placed.*\n.*removed.*\n.*not on.*\n");
	}

	@Test
	public void opRemovesAnotherPlayer() throws Exception {
		check("join Op 64 op;join Bob 64;place Bob EMERALD_BLOCK 1 64 1;Bob /ptremove Op;Op /ptremove Carl;Op /ptremove Bob;Op /ptremove Bob",
				".*placed.*\n\\[to Bob] You are not an OP.*\n\\[to Op] Player is not online!\n\\[to Op] Player Bob has been removed.*\n"
						+ "\\[to Bob] You have been removed.* by Op\n\\[to Op] Player Bob was not on.*\n");
	}
}
