package me.DraviTix.rainsistance;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * What every part's tests share: the stand-in server with the worlds "world" and "Nether", the part loaded from its
 * classes folder into a temp folder, and a sender with chosen permissions. Shipped to the parts as the stubs test jar.
 */
public abstract class PartTest {
	protected static final List<String> REFUSAL = List.of("You don't have permission to do that");

	@TempDir
	protected File folder;
	protected Server server;

	@BeforeEach
	protected void start() throws Exception {
		server = new Server(folder, "world", "Nether");
		server.load(new File("target/classes"));
	}

	/** What /rain with these arguments sends back to a sender with these permissions, colours stripped. */
	protected List<String> rain(String arguments, String... permissions) {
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
	protected boolean rains(String name) {
		World world = server.getWorld(name);
		world.setStorm(false);
		server.weather(world, true);
		return world.hasStorm();
	}

	protected Path config() {
		return folder.toPath().resolve("plugins/Rainsistance/config.yml");
	}

	protected String readConfig() throws Exception {
		return Files.readString(config());
	}
}
