/*
 * Drives the /rain plugin through the shared test server: each test sends command lines with
 * chosen permissions and checks the replies, the saved config.yml and whether a change into rain
 * goes through. Every test gets a fresh server and temp folder from PartTest.
 */
package me.DraviTix.rainsistance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.World;
import org.junit.jupiter.api.Test;

class RainsistanceTest extends PartTest {
	static final List<String> USAGE = List.of("Usage: /rain <on/off> <world>");

	@Test
	void enableWritesConfigAndDisableThenRestartKeepsIt() throws Exception {
		assertTrue(readConfig().contains("config-version: '1.0'"));
		rain("off world", "rain.off");
		// Stop runs onDisable, which must clear the static plugin; start then loads a new instance
		// that has to read world back from the file.
		server.stop();
		assertNull(Rainsistance.plugin);
		start();
		assertTrue(readConfig().contains("- world"));
		assertFalse(rains("world"));
	}

	@Test
	void helpForNoOrUnknownSubcommand() {
		List<String> help = List.of("[ Rainsisitance ]:", "Enable or disable rain per world!", USAGE.get(0));
		assertEquals(help, rain(""));
		// A capitalised On gets help, so subcommands are matched with their case.
		assertEquals(help, rain("On world"));
	}

	@Test
	void offBlocksRainAndStopsTheStorm() throws Exception {
		server.getWorld("world").setStorm(true);
		assertEquals(List.of("Disabled rain in world world"), rain("off world", "rain.off"));
		assertFalse(server.getWorld("world").hasStorm());
		assertFalse(rains("world"));
		rain("off Unloaded", "rain.off");
		assertTrue(readConfig().contains("- Unloaded"));
	}

	@Test
	void onLetsRainAgain() throws Exception {
		rain("off world", "rain.off");
		// Two offs followed by one on must leave no world entry in the file.
		rain("off world", "rain.off");
		assertEquals(List.of("Enabled rain in world world"), rain("on world", "rain.on"));
		assertFalse(readConfig().contains("- world"));
		assertTrue(rains("world"));
	}

	@Test
	void onlyRainInAWorldListedWithItsExactNameIsCancelled() {
		rain("off world", "rain.off");
		// NETHER does not block Nether: world names must match exactly.
		rain("off NETHER", "rain.off");
		assertTrue(rains("Nether"));
		World world = server.getWorld("world");
		world.setStorm(true);
		// A change to clear weather still goes through in a listed world.
		server.weather(world, false);
		assertFalse(world.hasStorm());
	}

	@Test
	void refusalWithoutPermissionAndUsageWithoutWorld() {
		rain("off world", "rain.off");
		assertEquals(REFUSAL, rain("on world", "rain.off"));
		assertFalse(rains("world"));
		assertEquals(REFUSAL, rain("off Nether", "rain.on"));
		assertTrue(rains("Nether"));
		assertEquals(USAGE, rain("off", "rain.off"));
		assertEquals(USAGE, rain("on", "rain.on"));
	}
}
