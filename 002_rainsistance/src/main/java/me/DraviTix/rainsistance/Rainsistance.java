/*
 * Blocks rain in chosen worlds of a Bukkit server, using the "worlds" string list in the plugin
 * config as the shared state. onEnable registers this class as its own listener, sets the static
 * plugin field and then loads the config. The weather listener reads the list on each weather
 * change. The /rain command edits the list and saves it: "off" adds names and stops any current
 * storm, and "on" removes them.
 */
package me.DraviTix.rainsistance;

import java.util.ArrayList;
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

public class Rainsistance extends JavaPlugin implements Listener
{
	public static Logger logger = Logger.getLogger("Rainsistance");
	public static JavaPlugin plugin;
	
	@Override
    public void onDisable() {
		// plugin stays null while disabled, so code that uses it must run only between onEnable
		// and onDisable.
		plugin = null;
    }
        
    @Override
    public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		// This must come before loadConfig, which reaches the config through the static plugin
		// field.
		plugin = this;
		loadConfig();
    }
    
    public void loadConfig()
    {        
    	String path = "config-version";
    	String worlds = "worlds";
    
        // Defaults are added only when "config-version" is missing: the version from the plugin
        // description, plus an empty "worlds" entry. copyDefaults(true) makes the save below write
        // them to the file.
        if (!getConfig().isSet(path))
        {       
            plugin.getConfig().addDefault(path, getDescription().getVersion());
            plugin.getConfig().addDefault(worlds, null);
            plugin.getConfig().options().copyDefaults(true);
            logger.info(ChatColor.GREEN + "No Rainsistance config found, creating one");
        }
                
        plugin.saveConfig();
    }
    
    @SuppressWarnings("deprecation")
	@EventHandler
	public void onWeatherChange(WeatherChangeEvent event) {
    	// "worlds" lists the worlds where rain is blocked
    	List<String> worlds = getConfig().getStringList("worlds");
    	// Only changes toward rain are cancelled, so a storm can always clear. For example, with
    	// worlds = [world_nether], an event for "world" passes through unchanged.
    	for(String s: worlds){
    		if (event.getWorld().getName().equals(s)){
    			if (event.toWeatherState()){
    				event.setCancelled(true);
    			}
    		}
    	}
	}
    
    @SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, 
    		String commandLabel, String[] args) {    	
		// Zero arguments, or a first argument other than the exact, case-sensitive "on" or "off",
		// shows the help text.
		if (cmd.getName().equals("rain")){
    		if (args.length == 0){
    			sender.sendMessage(ChatColor.GRAY + "[ " 
    					+ ChatColor.AQUA + ChatColor.BOLD + "Rain" 
    					+ ChatColor.DARK_GRAY + ChatColor.BOLD + "sisitance" 
    					+ ChatColor.GRAY + " ]:");
    			sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD  
    					+ "Enable or disable rain per world!");
    			sender.sendMessage(ChatColor.GRAY 
    					+ "Usage: /rain <on/off> [<world name> or <all>]");
    		} else if (args[0].equals("on")){
    			if (sender.hasPermission("rain.on")){
    				if (args.length == 2){
        				if (args[1].equalsIgnoreCase("all")){
        	    			List<String> worlds = getConfig().getStringList("worlds");
        	    			// The loop iterates over a copy, because removing from the list it
        	    			// walks would throw ConcurrentModificationException. The list ends up
        	    			// empty.
        	    			for (String s: new ArrayList<String>(worlds)){
        	    				worlds.remove(s);
        	    				sender.sendMessage(ChatColor.GRAY + "Enabled rain in " + s);
        	    			}
        	    			getConfig().set("worlds" , worlds);
        	    			saveConfig();
        	    			sender.sendMessage(ChatColor.GRAY + "Enabled rain in all worlds");
        	    			return true;
        				} else {
        					List<String> worlds = getConfig().getStringList("worlds");
        					// removeIf drops every copy of the exact, case-sensitive name. An
        					// unlisted name leaves the list unchanged but is still reported as
        					// enabled.
        					worlds.removeIf(args[1]::equals);
        					getConfig().set("worlds" , worlds);
        					saveConfig();
        					sender.sendMessage(ChatColor.GRAY + "Enabled rain in world " + args[1]);
        				}
            		} else {
            			sender.sendMessage(ChatColor.GRAY + "Usage: /rain <on/off> [<world name> or <all>]");
            		}
    			} else {
    				sender.sendMessage(ChatColor.RED + "You don't have permission to do that");
    			}
       		} else if (args[0].equals("off")){
       			if (sender.hasPermission("rain.off")){
       				if (args.length == 2){
           				if (args[1].equalsIgnoreCase("all")){
           					List<String> worlds = getConfig().getStringList("worlds");
           					// Only currently loaded worlds are added. setStorm(false) ends rain
           					// that is already falling, since the listener only blocks later
           					// changes.
           					List<World> loadedworlds = Bukkit.getServer().getWorlds();
           					for (World w: loadedworlds){
           						worlds.add(w.getName());
           						sender.sendMessage(ChatColor.GRAY + "Disabled rain in " + w.getName());
           						w.setStorm(false);
           					}
           	    			getConfig().set("worlds" , worlds);
           	    			saveConfig();
           	    			sender.sendMessage(ChatColor.GRAY + "Disabled rain in all loaded worlds");
           	    			return true;
           				} else {
           					List<String> worlds = getConfig().getStringList("worlds");
           					worlds.add(args[1]);
           					getConfig().set("worlds" , worlds);
           					saveConfig();
           					// The name is saved even when getWorld returns null for an unloaded
           					// world, so the listener applies to that world once it loads.
           					World world = Bukkit.getServer().getWorld(args[1]);
           					if (world != null){
           						world.setStorm(false);
           					}
           					sender.sendMessage(ChatColor.GRAY + "Disabled rain in world " + args[1]);
           				}
               		} else {
               			sender.sendMessage(ChatColor.GRAY + "Usage: /rain <on/off> [<world name> or <all>]");
               		}
       			} else {
       				sender.sendMessage(ChatColor.RED + "You don't have permission to do that");
       			}
       		} else {
       			sender.sendMessage(ChatColor.GRAY + "[ " 
    					+ ChatColor.AQUA + ChatColor.BOLD + "Rain" 
    					+ ChatColor.DARK_GRAY + ChatColor.BOLD + "sisitance" 
    					+ ChatColor.GRAY + " ]:");
    			sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD  
    					+ "Enable or disable rain per world!");
    			sender.sendMessage(ChatColor.GRAY 
    					+ "Usage: /rain <on/off> [<world name> or <all>]");
       		}
    	}
		// Returning true for every command means Bukkit never prints its own plugin.yml usage
		// message.
		return true;
    }
 
}
