// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerTeleportEvent extends Event {

    private final Player player;
    private final Location from;

    public PlayerTeleportEvent(Player player, Location from) {
        this.player = player;
        this.from = from;
    }

    public Player getPlayer() {
        return player;
    }

    public Location getFrom() {
        return from;
    }
}
