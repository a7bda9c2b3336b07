/*
 * Bukkit plugin that blocks rain in the worlds named under the config key "worlds". The weather
 * listener cancels any change to rain in a listed world, and the /rain command adds, removes or
 * lists names, saving and reloading the config after each change. The config file is the only
 * shared state, and it is re-read from disk before each weather check and each listing. onEnable
 * must set the static plugin field before loadConfig runs, since loadConfig reaches the config
 * through it.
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

public class Rainsistance extends JavaPlugin implements Listener{
	public static Logger logger = Logger.getLogger("Rainsistance");
	/**
	 * Set in onEnable and cleared in onDisable, so it is null whenever the plugin is not enabled.
	 */
	public static Rainsistance plugin;
	
	public void onDisable(){
		plugin = null;
	}
	
	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);
		// Must come before loadConfig, which dereferences this field and would throw a
		// NullPointerException if it were still null.
		plugin = this;
		loadConfig();
	}
	
	public void loadConfig(){
		String path = "config-version";
		String worlds = "worlds";
		
		// Defaults are added only when "config-version" is absent; copyDefaults(true) makes the
		// following saveConfig write them to the file.
		if (!this.getConfig().isSet(path)){
			plugin.getConfig().addDefault(path, this.getDescription().getVersion());
			plugin.getConfig().addDefault(worlds, null);
			plugin.getConfig().options().copyDefaults(true);
			logger.info(ChatColor.GREEN + "No Rainsistance config found, creating one");
		}
		
		// Runs on every enable, so an existing config is written back as loaded.
		plugin.saveConfig();
	}
	
	@EventHandler
	public void onWeatherChange(WeatherChangeEvent event){
		// Reloading here lets hand edits to the file take effect on the next weather change
		// without /rain reload.
		reloadConfig();
		List<String> worlds = getConfig().getStringList("worlds");
		for (String s : worlds){
			// Only a change to rain is cancelled; clearing always passes. Example: with worlds
			// ["World"], a change to rain in "world" is cancelled because the match ignores case.
			if (event.getWorld().getName().equalsIgnoreCase(s) && event.toWeatherState() == true){
				event.setCancelled(true);
				break;
			}
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		if (cmd.getName().equals("rain")){
			if (args.length == 0){
				sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + ChatColor.BOLD + "Rain" + ChatColor.DARK_GRAY + ChatColor.BOLD + "sisitance" + ChatColor.GRAY + "]:"  );
				sender.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Enable" + ChatColor.GRAY + "" + ChatColor.BOLD + " or " + ChatColor.RED + "" + ChatColor.BOLD + "disable" + ChatColor.GRAY + "" + ChatColor.BOLD + " rain per world!");
				sender.sendMessage(ChatColor.GRAY + "Usage:");
				sender.sendMessage(ChatColor.GRAY + " * /rain <on/off> [<world name> or <all>]");
				sender.sendMessage(ChatColor.GRAY + " * /rain reload");
				sender.sendMessage(ChatColor.GRAY + " * /rain list");
			} else if (args[0].equals("on")){
					// Either rain.on or rain.toggle is enough to run this branch.
					if (!sender.hasPermission("rain.on") && !sender.hasPermission("rain.toggle")){
						sender.sendMessage(ChatColor.RED + "You don't have permission to do that");
					} else if (args.length == 2){
						// removeIf drops every matching entry, so with ["Nether","nether"], /rain
						// on NETHER removes both and reports success once.
						if (!(args[1].equalsIgnoreCase("all")) && !getConfig().getStringList("worlds").isEmpty()){
							List<String> worlds = getConfig().getStringList("worlds");
							
							// Names match ignoring case, as in the weather handler.
							if (worlds.removeIf(args[1]::equalsIgnoreCase)){
								sender.sendMessage(ChatColor.GRAY + "Enabled rain in world " + args[1]);
							} else {
								sender.sendMessage(ChatColor.GRAY + "Rain is already enabled in " + args[1]);
							}
							
							// The list is written back and saved even when nothing was removed.
							getConfig().set("worlds", worlds);
							saveConfig();
							reloadConfig();
						} else if (args[1].equalsIgnoreCase("all")){
							if (!getConfig().getStringList("worlds").isEmpty()){
								List<String> worlds = getConfig().getStringList("worlds");
								
								worlds.clear();
								
								getConfig().set("worlds", worlds);
								saveConfig();
								reloadConfig();
								
								sender.sendMessage(ChatColor.GRAY + "Enabled rain in all worlds");
							} else {
								sender.sendMessage(ChatColor.GRAY + "Rain is enabled in all worlds");
							}
						} else {
							// Reached when a single world is named but the list is already empty,
							// so there is nothing to remove.
							sender.sendMessage(ChatColor.GRAY + "Rain is already enabled in all worlds");
						}
					} else {
						sender.sendMessage(ChatColor.GRAY + "Usage: /rain <on/off> [<world name> or <all>]");
					}
			} else if (args[0].equals("off")){
				if (!sender.hasPermission("rain.off") && !sender.hasPermission("rain.toggle")){
					sender.sendMessage(ChatColor.RED + "You don't have permission to do that");
				} else {
					if (args.length == 2){
						// Only an exact, case-sensitive name match counts as loaded, and only a
						// loaded world has its current storm stopped.
						boolean loaded = false;
						for (World w : Bukkit.getServer().getWorlds()){
							if (w.getName().equals(args[1])){
								loaded = true;
								break;
							}
						}
						
						// Lists every loaded world not yet stored and ends its current storm;
						// worlds already listed are left untouched and get no message.
						if (args[1].equalsIgnoreCase("all")){
							List<String> worlds = getConfig().getStringList("worlds");
							List<World> loadedworlds = Bukkit.getServer().getWorlds();
							for (World w : loadedworlds){
								if (!getConfig().getStringList("worlds").contains(w.getName())){
									worlds.add(w.getName());
									w.setStorm(false);
									sender.sendMessage(ChatColor.GRAY + "Disabled rain in " + w.getName());
								}
							}
							
							getConfig().set("worlds", worlds);
							saveConfig();
							reloadConfig();
							
							sender.sendMessage(ChatColor.GRAY + "Disabled rain in all loaded worlds");
							
							return true;
						}
						
						List<String> worlds = getConfig().getStringList("worlds");
						// This check is case-sensitive, unlike the "on" path. With ["World"],
						// /rain off world adds "world" as a second entry.
						if (!getConfig().getStringList("worlds").contains(args[1])){
							worlds.add(args[1]);
							// The loaded check keeps getWorld from being called for a name with no
							// loaded world. Names of unloaded worlds are still stored and block
							// rain once that world loads.
							if (loaded){
								Bukkit.getServer().getWorld(args[1]).setStorm(false);
							}
						}
						getConfig().set("worlds", worlds);
						saveConfig();
						reloadConfig();
						
						sender.sendMessage(ChatColor.GRAY + "Disabled rain in world " + args[1]);
						
						return true;
					} else {
						sender.sendMessage(ChatColor.GRAY + "Usage: /rain <on/off> [<world name> or <all>]");
					}
				}
			} else if (args[0].equalsIgnoreCase("reload")){
				if (sender.hasPermission("rain.reload")){
					
					reloadConfig();
					
					sender.sendMessage(ChatColor.GRAY + "Config reloaded");
				} else {
					sender.sendMessage(ChatColor.RED + "You don't have permission to do that");
				}
			} else if (args[0].equalsIgnoreCase("list")){
				if (sender.hasPermission("rain.list")){
					
					// Re-reads the file so the listing shows any hand edits.
					reloadConfig();
					
					sender.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "Rain is disabled in:");
					List<String> worlds = getConfig().getStringList("worlds");
					for (String s : worlds){
						sender.sendMessage(ChatColor.GRAY + "* " + s);
					}
					
					return true;
				} else {
					sender.sendMessage(ChatColor.RED + "You don't have permission to do that");
				}
			} else {
				sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + ChatColor.BOLD + "Rain" + ChatColor.DARK_GRAY + ChatColor.BOLD + "sisitance" + ChatColor.GRAY + "]:"  );
				sender.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Enable" + ChatColor.GRAY + "" + ChatColor.BOLD + " or " + ChatColor.RED + "" + ChatColor.BOLD + "disable" + ChatColor.GRAY + "" + ChatColor.BOLD + " rain per world!");
				sender.sendMessage(ChatColor.GRAY + "Usage:");
				sender.sendMessage(ChatColor.GRAY + " * /rain <on/off> [<world name> or <all>]");
				sender.sendMessage(ChatColor.GRAY + " * /rain reload");
				sender.sendMessage(ChatColor.GRAY + " * /rain list");
			}
		}
		
		// Always returns true, including for usage errors, so Bukkit never prints the command's
		// usage message itself.
		return true;
	}
}
