/*
 * Drives the /rain plugin through the shared test server with chosen permissions, checking
 * replies, config.yml and whether rain is let through. Beyond on, off and all, it covers list and
 * reload with their own permissions, and rain.toggle granting both on and off. It also checks that
 * world names are matched ignoring case and that hand edits to config.yml take effect without a
 * reload. Every test gets a fresh server and temp folder from PartTest.
 */
package me.DraviTix.rainsistance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.World;
import org.junit.jupiter.api.Test;

class RainsistanceTest extends PartTest {
	static final List<String> USAGE = List.of("Usage: /rain <on/off> [<world name> or <all>]");

	@Test
	void enableWritesConfigAndDisableThenRestartKeepsIt() throws Exception {
		assertTrue(readConfig().contains("config-version: '1.2'"));
		rain("off world", "rain.off");
		// Stop runs onDisable, which must clear the static plugin; the next start must read world
		// back from config.yml.
		server.stop();
		assertNull(Rainsistance.plugin);
		start();
		assertTrue(readConfig().contains("- world"));
		assertFalse(rains("world"));
	}

	@Test
	void helpForNoOrUnknownSubcommandShowsReloadAndList() {
		List<String> help = List.of("[Rainsisitance]:", "Enable or disable rain per world!", "Usage:",
				" * /rain <on/off> [<world name> or <all>]", " * /rain reload", " * /rain list");
		assertEquals(help, rain(""));
		assertEquals(help, rain("On world"));
	}

	@Test
	void offListsANameOnceAndStopsTheStormOfALoadedWorld() {
		server.getWorld("world").setStorm(true);
		assertEquals(List.of("Disabled rain in world world"), rain("off world", "rain.off"));
		// A second off repeats the reply but, as list shows, keeps a single entry.
		assertEquals(List.of("Disabled rain in world world"), rain("off world", "rain.off"));
		assertFalse(server.getWorld("world").hasStorm());
		assertFalse(rains("world"));
		assertEquals(List.of("Disabled rain in world Unloaded"), rain("off Unloaded", "rain.off"));
		assertEquals(List.of("Rain is disabled in:", "* world", "* Unloaded"), rain("list", "rain.list"));
	}

	@Test
	void onLetsRainAgainOrSaysItAlreadyRains() {
		// With nothing listed, on answers that rain is already on everywhere instead of enabling
		// anything.
		assertEquals(List.of("Rain is already enabled in all worlds"), rain("on world", "rain.on"));
		assertEquals(List.of("Rain is enabled in all worlds"), rain("on all", "rain.on"));
		rain("off world", "rain.off");
		// Nether is not listed, so only it is reported as already enabled.
		assertEquals(List.of("Rain is already enabled in Nether"), rain("on Nether", "rain.on"));
		assertEquals(List.of("Enabled rain in world world"), rain("on world", "rain.on"));
		assertTrue(rains("world"));
	}

	@Test
	void rainIsCancelledInListedWorldsIgnoringCaseAndAfterHandEdits() throws Exception {
		rain("off WORLD", "rain.off");
		assertFalse(rains("world"));
		assertTrue(rains("Nether"));
		// Replacing the file by hand swaps which world is blocked with no reload, and lowercase
		// nether still blocks Nether.
		Files.writeString(config(), "worlds:\n- nether\n");
		assertTrue(rains("world"));
		assertFalse(rains("Nether"));
		World nether = server.getWorld("Nether");
		nether.setStorm(true);
		server.weather(nether, false);
		assertFalse(nether.hasStorm());
	}

	@Test
	void toggleIsEnoughRefusalWithoutItAndUsageWithoutWorld() {
		rain("off world", "rain.toggle");
		assertFalse(rains("world"));
		// Neither rain.off nor rain.list grants on.
		assertEquals(REFUSAL, rain("on world", "rain.off", "rain.list"));
		assertFalse(rains("world"));
		assertEquals(List.of("Enabled rain in world world"), rain("on world", "rain.toggle"));
		assertTrue(rains("world"));
		assertEquals(REFUSAL, rain("off Nether", "rain.on"));
		assertTrue(rains("Nether"));
		assertEquals(USAGE, rain("off", "rain.off"));
		assertEquals(USAGE, rain("on", "rain.on"));
	}

	@Test
	void offAllSkipsListedWorldsAndOnAllEmptiesTheList() {
		rain("off world", "rain.off");
		server.getWorld("world").setStorm(true);
		// World is already listed, so off all skips it: it gets no line and its storm keeps going.
		assertEquals(List.of("Disabled rain in Nether", "Disabled rain in all loaded worlds"), rain("off all", "rain.off"));
		assertTrue(server.getWorld("world").hasStorm());
		assertFalse(rains("Nether"));
		assertEquals(List.of("Enabled rain in all worlds"), rain("on all", "rain.on"));
		assertTrue(rains("world"));
		assertTrue(rains("Nether"));
	}

	@Test
	void reloadAndListReadTheFileWithTheirPermissions() throws Exception {
		rain("off world", "rain.off");
		Files.writeString(config(), "worlds:\n- Nether\n");
		// Reload needs rain.reload; after it, the hand-written list holds only Nether.
		assertEquals(REFUSAL, rain("reload", "rain.list"));
		assertEquals(List.of("Config reloaded"), rain("reload", "rain.reload"));
		assertEquals(List.of("Enabled rain in world Nether"), rain("on Nether", "rain.on"));
		Files.writeString(config(), "worlds:\n- world\n- Nether\n");
		// List needs rain.list and shows the file as edited, without a reload.
		assertEquals(REFUSAL, rain("list", "rain.reload"));
		assertEquals(List.of("Rain is disabled in:", "* world", "* Nether"), rain("list", "rain.list"));
	}
}
