// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.metadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Metadata of blocks and players, one value a key: this server loads one plug-in.
 */
public class Metadatable {

    private final Map<String, MetadataValue> metadata = new HashMap<>();

    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, value);
    }

    public List<MetadataValue> getMetadata(String key) {
        List<MetadataValue> values = new ArrayList<>();
        if (metadata.containsKey(key)) {
            values.add(metadata.get(key));
        }
        return values;
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public void removeMetadata(String key, JavaPlugin plugin) {
        metadata.remove(key);
    }
}
