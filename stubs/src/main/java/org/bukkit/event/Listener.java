// Stand-in for the Bukkit API's listener type, not the real one: a class whose @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {
}
