// Stand-in for a Bukkit command sender, not the real one: whoever typed a command, and what they may do.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String permission);
}
