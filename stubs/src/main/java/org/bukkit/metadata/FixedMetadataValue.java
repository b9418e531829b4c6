// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue extends MetadataValue {

    public FixedMetadataValue(JavaPlugin plugin, Object value) {
        super(plugin, value);
    }
}
