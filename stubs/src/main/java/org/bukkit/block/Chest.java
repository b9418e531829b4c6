// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest {

    private final Inventory inventory;

    Chest(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
