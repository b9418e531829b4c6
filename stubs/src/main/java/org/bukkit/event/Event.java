// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.event;

/**
 * The events that this server calls can all be cancelled.
 */
public class Event {

    private boolean cancelled = false;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
