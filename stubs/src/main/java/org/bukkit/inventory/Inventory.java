// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

    private final List<ItemStack> items = new ArrayList<>();

    public ItemStack[] getContents() {
        return items.toArray(new ItemStack[0]);
    }

    public void clear() {
        items.clear();
    }

    public void addItem(ItemStack item) {
        items.add(item);
    }
}
