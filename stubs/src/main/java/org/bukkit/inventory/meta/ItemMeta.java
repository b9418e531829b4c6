// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.inventory.meta;

import java.util.List;

public class ItemMeta {

    private String display_name;
    private List<String> lore;

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String name) {
        this.display_name = name;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    public ItemMeta copy() {
        ItemMeta meta = new ItemMeta();
        meta.display_name = display_name;
        meta.lore = lore;
        return meta;
    }
}
