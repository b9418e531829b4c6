// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.metadata.Metadatable;

public class Entity extends Metadatable {

    private final EntityType type;
    private Location location;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }
}
