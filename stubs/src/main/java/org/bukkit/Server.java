// Stand-in for a Bukkit server, not the real one: it holds a few worlds, loads plugins through their plugin.yml,
// sends console lines to their commands, fires weather changes at their listeners and disables them on stop.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final File folder;
	private final List<World> worlds = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();

	/** A server whose plugins keep their data under folder/plugins/, with the named worlds loaded. */
	public Server(File folder, String... worldNames) {
		this.folder = folder;
		for (String name : worldNames) {
			worlds.add(new World(name));
		}
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	/** Loads a plugin jar or classes folder: reads its plugin.yml, creates its main class and enables it. */
	public JavaPlugin load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		plugins.add(plugin);
		System.out.println("[Server] Enabling " + description.getName() + " v" + description.getVersion());
		plugin.onEnable();
		return plugin;
	}

	/** Sends a command line to the plugin whose plugin.yml declares its first word; false when none does. */
	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getCommands().containsKey(label)) {
				plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
				return true;
			}
		}
		return false;
	}

	/** Fires a WeatherChangeEvent and, unless a listener cancels it, changes the world's weather. */
	public void weather(World world, boolean rain) {
		WeatherChangeEvent event = new WeatherChangeEvent(world, rain);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			System.out.println("[Server] Change to " + (rain ? "rain" : "clear") + " in " + world.getName() + " cancelled");
		} else {
			world.setStorm(rain);
		}
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
	}

	/** Starts a server in the current folder with the given plugin jars and reads console lines until stop. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), "world", "world_nether", "world_the_end");
		for (String arg : args) {
			server.load(new File(arg));
		}
		CommandSender console = new CommandSender() {
			public void sendMessage(String message) {
				System.out.println(message.replaceAll("\u00a7.", ""));
			}

			public boolean hasPermission(String permission) {
				return true;
			}
		};
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String[] words = line.trim().split("\\s+");
			if (words.length == 3 && words[0].equals("weather") && words[2].matches("rain|clear") && server.getWorld(words[1]) != null) {
				server.weather(server.getWorld(words[1]), words[2].equals("rain"));
			} else if (!server.dispatch(console, line)) {
				System.out.println("Unknown command; type a plugin command, weather <world> rain|clear, or stop");
			}
		}
		server.stop();
	}
}
