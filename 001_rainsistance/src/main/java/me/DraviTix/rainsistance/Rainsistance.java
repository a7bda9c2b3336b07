/*
 * Blocks rain per world for a Bukkit server, using a saved config list of world names. Enabling
 * registers the weather listener, stores the instance in the static field and then loads or
 * creates the config. Each weather change toward rain in a listed world is cancelled. The /rain
 * command adds names to the list or removes them, saves it, and when adding also ends a storm
 * already under way.
 */
package me.DraviTix.rainsistance;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Rainsistance extends JavaPlugin implements Listener {
	public static Logger logger = Logger.getLogger("Rainsistance");
	public static JavaPlugin plugin;
	@Override
	public void onDisable() {
		plugin = null;
	}

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		Rainsistance.plugin = this;
		// loadConfig reaches the config through the static plugin field, so the assignment above
		// must come first or it throws a NullPointerException.
		loadConfig();
	}
	
	public void loadConfig() {
		final String path = "config-version";
		final String worlds = "worlds";
		// Defaults are only added when config-version is missing, but the config is saved on every
		// enable.
		if (!(getConfig().isSet(path))) {
			plugin.getConfig().addDefault(path, getDescription().getVersion());
			plugin.getConfig().addDefault(worlds, null);
			plugin.getConfig().options().copyDefaults(true);
			logger.info(ChatColor.GREEN + "No Rainsistance config found, creating one");
		}
		plugin.saveConfig();
	}
	
	@EventHandler
	public void onWeatherChange(WeatherChangeEvent e) {
		List<String> ls = getConfig().getStringList("worlds");
		for (String s : ls) {
			// toWeatherState is true only for a change to rain, so changes back to clear weather
			// still go through in listed worlds.
			if (e.getWorld().getName().equals(s) && e.toWeatherState()) {
				e.setCancelled(true);
			}
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (cmd.getName().equals("rain")) {
			// Checking for no arguments first keeps args[0] below from going out of bounds.
			if (args.length == 0) {
				sender.sendMessage(ChatColor.GRAY + "[ " + ChatColor.AQUA + ChatColor.BOLD + "Rain" + ChatColor.DARK_GRAY + ChatColor.BOLD + "sisitance" + ChatColor.GRAY + " ]:");
				sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "Enable or disable rain per world!");
				sender.sendMessage(ChatColor.GRAY + "Usage: /rain <on/off> <world>");
			}else if (args[0].equals("on")) {
				if (sender.hasPermission("rain.on")) {
					if (args.length == 2) {
						List<String> ls = getConfig().getStringList("worlds");
						// Every entry of the name goes, since off may have listed it more than once.
						ls.removeIf(args[1]::equals);
						getConfig().set("worlds", ls);
						saveConfig();
						sender.sendMessage(ChatColor.GRAY + "Enabled rain in world " + args[1]);
					}else{
						sender.sendMessage(ChatColor.GRAY + "Usage: /rain <on/off> <world>");
					}
				}else{
					sender.sendMessage(ChatColor.RED + "You don't have permission to do that");
				}
			}else if (args[0].equals("off")) {
				if (sender.hasPermission("rain.off")) {
					if (args.length == 2) {
						List<String> ls = getConfig().getStringList("worlds");
						// The name is saved even if no such world is loaded, so the rule takes
						// effect once a world by that name exists.
						ls.add(args[1]);
						getConfig().set("worlds", ls);
						saveConfig();
						World world = Bukkit.getServer().getWorld(args[1]);
						if (world != null) {
							world.setStorm(false);
						}
						sender.sendMessage(ChatColor.GRAY + "Disabled rain in world " + args[1]);
					}else{
						sender.sendMessage(ChatColor.GRAY + "Usage: /rain <on/off> <world>");
					}
				}else{
					sender.sendMessage(ChatColor.RED + "You don't have permission to do that");
				}
			}else{
				sender.sendMessage(ChatColor.GRAY + "[ " + ChatColor.AQUA + ChatColor.BOLD + "Rain" + ChatColor.DARK_GRAY + ChatColor.BOLD + "sisitance" + ChatColor.GRAY + " ]:");
				sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "Enable or disable rain per world!");
				sender.sendMessage(ChatColor.GRAY + "Usage: /rain <on/off> <world>");
			}
		}
		
		// Returning true in every case stops Bukkit from also printing the plugin.yml usage text.
		return true;
	}
}
