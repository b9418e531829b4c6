// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit;

/**
 * The materials that the plug-in and config.yml name, and a few building blocks for tries.
 */
public enum Material {
    AIR(false, false), STONE(true, false), DIRT(true, false), COBBLESTONE(true, false), GLASS(true, false),
    CHEST(true, false), TRAPPED_CHEST(true, false), ENDER_CHEST(true, false), JUKEBOX(true, false),
    CAKE(true, true), TORCH(false, false), STICK(false, false), IRON_INGOT(false, false), GOLD_INGOT(false, false),
    DIAMOND(false, false);

    private final boolean solid, edible;

    Material(boolean solid, boolean edible) {
        this.solid = solid;
        this.edible = edible;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isEdible() {
        return edible;
    }

    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) {
                return m;
            }
        }
        return null;
    }

    public static Material matchMaterial(String name) {
        return getMaterial(name.toUpperCase().replace(' ', '_'));
    }
}
