// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class MetadataValue {

    private final JavaPlugin plugin;
    private final Object value;

    public MetadataValue(JavaPlugin plugin, Object value) {
        this.plugin = plugin;
        this.value = value;
    }

    public Object value() {
        return value;
    }

    public JavaPlugin getOwningPlugin() {
        return plugin;
    }
}
