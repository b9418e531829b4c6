// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    /** Each dropped item, as "drop x y z" and its display name or material. */
    public final List<String> drops = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** One Block object a position, made the first time it is asked for. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location l) {
        return getBlockAt((int) Math.floor(l.getX()), (int) Math.floor(l.getY()), (int) Math.floor(l.getZ()));
    }

    public void dropItem(Location l, ItemStack item) {
        String name = item.getItemMeta().getDisplayName();
        String drop = "drop " + (int) l.getX() + " " + (int) l.getY() + " " + (int) l.getZ() + " " + (name == null ? item.getType() : ChatColor.stripColor(name));
        drops.add(drop);
        System.out.println(drop);
    }
}
