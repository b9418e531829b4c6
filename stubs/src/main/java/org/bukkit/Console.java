// A stand-in for the Bukkit server's start (see README): it loads the plug-in as a server does and turns typed player actions into events.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {

    public final Server server = new Server();
    private final File plugin_path, folder;
    public JavaPlugin plugin;

    /**
     * Loads the plug-in from a jar or a classes folder, its data folder plugins/NAME under folder,
     * and enables it.
     */
    public Console(File plugin_path, File folder) throws Exception {
        this.plugin_path = plugin_path;
        this.folder = folder;
        enable();
    }

    private void enable() throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{plugin_path.toURI().toURL()}, Console.class.getClassLoader());
        Map<?, ?> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(folder, "plugins/" + name), name);
        plugin.onEnable();
    }

    private Player player(String name) {
        // Players come into being the first time a command names them, standing at 0 64 0, and no
        // join event is fired, unlike a server, where players join before acting.
        return server.players.computeIfAbsent(name, n -> new Player(n, new Location(server.world, 0, 64, 0)));
    }

    private Block block(String[] words, int first) {
        return server.world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    /** Calls the event on the plug-in's handlers; true when it was cancelled. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            System.out.println("cancelled");
        }
        return event.isCancelled();
    }

    /** Runs one command line, then one server tick; false at "stop". */
    public boolean run(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty()) {
            return true;
        }
        Player p = List.of("craft", "hold", "place", "break", "click", "sneak", "mode", "tp", "damage").contains(w[0]) ? player(w[1]) : null;
        switch (w[0]) {
            case "set" -> block(w, 1).setType(Material.valueOf(w[4]));
            case "look" -> {
                Block b = block(w, 1);
                System.out.println(b.getType() + (b.getState() == null ? "" : " " + Arrays.toString(b.getState().getInventory().getContents())));
            }
            case "chest" -> block(w, 1).getState().getInventory().addItem(new ItemStack(Material.valueOf(w[4]), Integer.parseInt(w[5])));
            case "recipes" -> {
                for (int i = 0; i < server.recipes.size(); i++) {
                    ShapedRecipe r = server.recipes.get(i);
                    ItemStack result = r.getResult();
                    System.out.println((i + 1) + ": " + Arrays.toString(r.getShape()) + " " + r.getIngredientMap() + " -> " + result.getType() + " \"" + ChatColor.stripColor(result.getItemMeta().getDisplayName()) + "\"");
                }
            }
            case "craft" -> p.setItemInHand(server.recipes.get(Integer.parseInt(w[2]) - 1).getResult());
            case "hold" -> p.setItemInHand(new ItemStack(Material.valueOf(w[2])));
            case "place" -> {
                Block b = block(w, 2);
                Material old = b.getType();
                // The block takes the held item's material before the place event, whatever that
                // material is, while a server places only items that are blocks.
                b.setType(p.getItemInHand().getType());
                if (call(new BlockPlaceEvent(b, p, p.getItemInHand()))) {
                    b.setType(old);
                }
            }
            case "break" -> {
                Block b = block(w, 2);
                if (!call(new BlockBreakEvent(b, p))) {
                    b.setType(Material.AIR);
                }
            }
            case "click" -> {
                boolean air = w.length < 6;
                Action action = Action.valueOf(w[2].toUpperCase() + (air ? "_CLICK_AIR" : "_CLICK_BLOCK"));
                call(new PlayerInteractEvent(p, action, p.getItemInHand(), air ? null : block(w, 3)));
            }
            case "sneak" -> p.setSneaking(w[2].equals("on"));
            case "mode" -> p.setGameMode(GameMode.valueOf(w[2].toUpperCase()));
            case "tp" -> {
                if (!call(new PlayerTeleportEvent(p, p.getLocation()))) {
                    p.teleport(new Location(server.world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
                }
            }
            case "damage" -> call(new EntityDamageEvent(p, EntityDamageEvent.DamageCause.SUFFOCATION));
            case "explode" -> {
                int r = Integer.parseInt(w[4]);
                Block centre = block(w, 1);
                List<Block> blocks = new ArrayList<>();
                for (int x = -r; x <= r; x++) {
                    for (int y = -r; y <= r; y++) {
                        for (int z = -r; z <= r; z++) {
                            Block b = server.world.getBlockAt(centre.getX() + x, centre.getY() + y, centre.getZ() + z);
                            // Every non-air block within r of the centre is listed, unlike a real
                            // explosion, where blast resistance also decides which blocks go.
                            if (x * x + y * y + z * z <= r * r && b.getType() != Material.AIR) {
                                blocks.add(b);
                            }
                        }
                    }
                }
                EntityExplodeEvent event = new EntityExplodeEvent(blocks);
                if (!call(event)) {
                    event.blockList().forEach(b -> b.setType(Material.AIR));
                }
            }
            case "wait" -> {
                for (int i = 1; i < Integer.parseInt(w[1]); i++) {
                    server.getScheduler().tick();
                }
            }
            case "reload" -> {
                server.getPluginManager().disablePlugin(plugin);
                enable();
            }
            case "stop" -> {
                return false;
            }
            default -> System.out.println("Unknown command: " + w[0]);
        }
        // Time moves only through commands: one tick after each line, where a server ticks on its
        // own about twenty times a second. With this, "wait N" spans N ticks.
        server.getScheduler().tick();
        return true;
    }

    /** Args: the plug-in's jar. The server's folder is the working folder. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Console console = new Console(new File(args[0]), new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!console.run(line)) {
                    break;
                }
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        console.server.getPluginManager().disablePlugin(console.plugin);
    }
}
