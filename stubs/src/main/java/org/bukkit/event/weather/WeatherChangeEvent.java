// Stand-in for the Bukkit weather change event, not the real one: a world about to start or stop raining.
package org.bukkit.event.weather;

import org.bukkit.World;

public class WeatherChangeEvent {
	private final World world;
	private final boolean to;
	private boolean cancelled;

	public WeatherChangeEvent(World world, boolean to) {
		this.world = world;
		this.to = to;
	}

	public World getWorld() {
		return world;
	}

	/** True when the change is into rain. */
	public boolean toWeatherState() {
		return to;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
