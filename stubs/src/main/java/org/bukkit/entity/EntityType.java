// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.entity;

public enum EntityType {
    PLAYER
}
