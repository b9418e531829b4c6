// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.metadata.Metadatable;

public class Block extends Metadatable {

    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private final Inventory inventory = new Inventory();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    /** A chest that becomes anything else loses its contents. */
    public void setType(Material type) {
        if (type != Material.CHEST) {
            inventory.clear();
        }
        this.type = type;
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face, 1);
    }

    public Block getRelative(BlockFace face, int distance) {
        return world.getBlockAt(x + face.x * distance, y + face.y * distance, z + face.z * distance);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /** A Chest for a chest block, else null: no other block keeps a state here. */
    public Chest getState() {
        return type == Material.CHEST ? new Chest(inventory) : null;
    }

    public byte getData() {
        return 0;
    }
}
