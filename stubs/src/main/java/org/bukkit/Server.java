// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * One world named "world", the online players by name and the registered recipes.
 */
public class Server {

    public final World world = new World("world");
    public final Map<String, Player> players = new HashMap<>();
    public final List<ShapedRecipe> recipes = new ArrayList<>();
    private final PluginManager plugin_manager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public PluginManager getPluginManager() {
        return plugin_manager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.add(recipe);
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }
}
