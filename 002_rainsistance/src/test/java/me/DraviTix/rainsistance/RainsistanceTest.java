package me.DraviTix.rainsistance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RainsistanceTest {
	static final List<String> USAGE = List.of("Usage: /rain <on/off> [<world name> or <all>]");
	static final List<String> REFUSAL = List.of("You don't have permission to do that");

	@TempDir
	File folder;
	Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(folder, "world", "Nether");
		server.load(new File("target/classes"));
	}

	/** What /rain with these arguments sends back to a sender with these permissions, colours stripped. */
	List<String> rain(String arguments, String... permissions) {
		List<String> got = new ArrayList<>();
		server.dispatch(new CommandSender() {
			public void sendMessage(String message) {
				got.add(message.replaceAll("\u00a7.", ""));
			}

			public boolean hasPermission(String permission) {
				return List.of(permissions).contains(permission);
			}
		}, "rain " + arguments);
		return got;
	}

	/** Whether a change into rain in a clear world goes through. */
	boolean rains(String name) {
		World world = server.getWorld(name);
		world.setStorm(false);
		server.weather(world, true);
		return world.hasStorm();
	}

	String config() throws Exception {
		return Files.readString(folder.toPath().resolve("plugins/Rainsistance/config.yml"));
	}

	@Test
	void enableWritesConfigAndDisableThenRestartKeepsIt() throws Exception {
		assertTrue(config().contains("config-version: '1.1'"));
		rain("off world", "rain.off");
		server.stop();
		assertNull(Rainsistance.plugin);
		start();
		assertTrue(config().contains("- world"));
		assertFalse(rains("world"));
	}

	@Test
	void helpForNoOrUnknownSubcommand() {
		List<String> help = List.of("[ Rainsisitance ]:", "Enable or disable rain per world!", USAGE.get(0));
		assertEquals(help, rain(""));
		assertEquals(help, rain("On world"));
	}

	@Test
	void offBlocksRainAndStopsTheStorm() throws Exception {
		server.getWorld("world").setStorm(true);
		assertEquals(List.of("Disabled rain in world world"), rain("off world", "rain.off"));
		assertFalse(server.getWorld("world").hasStorm());
		assertFalse(rains("world"));
		rain("off Unloaded", "rain.off");
		assertTrue(config().contains("- Unloaded"));
	}

	@Test
	void onLetsRainAgain() throws Exception {
		rain("off world", "rain.off");
		assertEquals(List.of("Enabled rain in world world"), rain("on world", "rain.on"));
		assertFalse(config().contains("- world"));
		assertTrue(rains("world"));
	}

	@Test
	void onlyRainInAWorldListedWithItsExactNameIsCancelled() {
		rain("off world", "rain.off");
		rain("off NETHER", "rain.off");
		assertTrue(rains("Nether"));
		World world = server.getWorld("world");
		world.setStorm(true);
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

	@Test
	void offAllAndOnAll() {
		server.getWorld("Nether").setStorm(true);
		assertEquals(List.of("Disabled rain in world", "Disabled rain in Nether", "Disabled rain in all loaded worlds"),
				rain("off all", "rain.off"));
		assertFalse(server.getWorld("Nether").hasStorm());
		assertFalse(rains("world"));
		assertEquals(List.of("Enabled rain in world", "Enabled rain in Nether", "Enabled rain in all worlds"),
				rain("on ALL", "rain.on"));
		assertTrue(rains("Nether"));
	}
}
