/*
 * Tests the SecretDoors plug-in end to end. Each test builds a Console on the compiled classes
 * with its own temporary folder, types player actions as console commands, then checks block
 * types, player messages and seen blocks, world drops and the rows left in secretdoors.db. The
 * console is made lazily by the first run call, so block, player and console.server work only
 * after it. rows reads the plug-in's database file through a second SQLite connection.
 */
package me.melvalio.secretdoors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.melvalio.secretdoors.utils.Generator;

import org.bukkit.ChatColor;
import org.bukkit.Console;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test loads the plug-in from the build's classes through the stand-in server's start, with
 * a data folder of its own, and drives it with the console's commands.
 */
class SecretDoorsTest {

    @TempDir
    File folder;
    Console console;

    void run(String... lines) throws Exception {
        if (console == null) {
            // Only the first call builds the console, and that also enables the plug-in, so
            // anything the plug-in reads on enable, such as a written config.yml, must be in
            // folder before it.
            console = new Console(new File("target/classes"), folder);
        }
        for (String line : lines) {
            console.run(line);
        }
    }

    Block block(int x, int y, int z) {
        // The world returns the same Block object for a position every time, so setType here
        // changes the block that the plug-in sees.
        return console.server.world.getBlockAt(x, y, z);
    }

    Player player(String name) {
        // Gives null until some console command has named that player, because the console creates
        // players on first mention.
        return console.server.getPlayer(name);
    }

    List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        // The file sits under folder/plugins/SecretDoors, the data folder the console gives the
        // plug-in. The query leaves out id and password, so a row reads as "DIRT alice 0 64 0
        // world".
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + folder + "/plugins/SecretDoors/secretdoors.db");
             ResultSet rs = c.createStatement().executeQuery("SELECT material, player_name, x, y, z, world FROM secret_blocks")) {
            while (rs.next()) {
                rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getInt(3) + " " + rs.getInt(4) + " " + rs.getInt(5) + " " + rs.getString(6));
            }
        }
        return rows;
    }

    /** Door A, a chest among chests, at 0 64 0, and door B, stone among stone, beside it at 1 64 0. */
    void placeTwoDoors() throws Exception {
        // Recipe 1 makes the door block and recipe 2 the wand, so alice ends up holding the wand.
        // Around B, the three stone blocks at x = 2 outnumber door A's one chest, three to one.
        run("set -1 64 0 CHEST", "set -1 65 0 CHEST", "set 2 64 0 STONE", "set 2 65 0 STONE", "set 2 63 0 STONE",
                "craft alice 1", "place alice 0 64 0", "place alice 1 64 0", "craft alice 2");
    }

    @Test
    void enableRegistersRecipesFromConfig() throws Exception {
        // Running no lines only builds the console. With no config.yml written, that enables the
        // plug-in with what it ships.
        run();
        List<ShapedRecipe> recipes = console.server.recipes;
        // The door block comes first and the wand second; the other tests rely on this through
        // "craft alice 1" and "craft alice 2".
        assertEquals(2, recipes.size());
        assertArrayEquals(new String[]{"CCC", "CIC", "CCC"}, recipes.get(0).getShape());
        assertEquals(Map.of('C', Material.COBBLESTONE, 'I', Material.IRON_INGOT), recipes.get(0).getIngredientMap());
        assertEquals("Secret Door Block", ChatColor.stripColor(recipes.get(0).getResult().getItemMeta().getDisplayName()));
        assertArrayEquals(new String[]{" G ", " S ", " S "}, recipes.get(1).getShape());
        assertEquals(Map.of('G', Material.GOLD_INGOT, 'S', Material.STICK), recipes.get(1).getIngredientMap());
        assertEquals("A Wanderous Wand", ChatColor.stripColor(recipes.get(1).getResult().getItemMeta().getDisplayName()));
    }

    @Test
    void placedDoorTakesMostCommonUsableMaterialAndRefusesBlocks() throws Exception {
        run();
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // Edible and non-solid blocks outnumber the usable ones but are not counted.
                block(x, 65, z).setType(Material.CAKE);
                block(x, 63, z).setType(Material.TORCH);
            }
        }
        // The ring at y = 64 holds five dirt and three stone, so dirt wins five to three once the
        // nine cakes and nine torches are set aside.
        run("set 1 64 0 DIRT", "set -1 64 0 DIRT", "set 0 64 1 DIRT", "set 1 64 1 DIRT", "set -1 64 1 DIRT",
                "set 0 64 -1 STONE", "set 1 64 -1 STONE", "set -1 64 -1 STONE", "craft alice 1", "place alice 0 64 0");
        assertEquals(Material.DIRT, block(0, 64, 0).getType());
        assertEquals(List.of("DIRT alice 0 64 0 world"), rows());

        // Bob holds plain stone, not the door item. The console sets the block to stone first, so
        // the block reading dirt afterwards shows that the place event was cancelled.
        run("hold bob STONE", "place bob 0 64 0");
        assertEquals(Material.DIRT, block(0, 64, 0).getType());
        assertEquals(1, player("bob").messages.size());
        assertTrue(player("bob").messages.get(0).contains("dark margic"));
    }

    @Test
    void wandOpensAndClosesGroupAndChestKeepsContents() throws Exception {
        placeTwoDoors();
        // This only works while the block is a chest, since getState gives null for anything else.
        run("chest 0 64 0 DIAMOND 3");
        assertEquals(Material.CHEST, block(0, 64, 0).getType());
        assertEquals(Material.STONE, block(1, 64, 0).getType());

        run("click alice right 0 64 0");
        assertEquals(Material.AIR, block(0, 64, 0).getType());
        assertEquals(Material.AIR, block(1, 64, 0).getType());

        // With fewer than six words the click is a left click in the air, with no block.
        run("click alice left");
        assertEquals(Material.CHEST, block(0, 64, 0).getType());
        assertEquals(Material.STONE, block(1, 64, 0).getType());
        // The stub Block empties its inventory whenever it becomes something other than a chest.
        // The three diamonds found here must therefore have been restored by the plug-in after the
        // door stood open as air.
        ItemStack[] contents = block(0, 64, 0).getState().getInventory().getContents();
        assertEquals("[3 DIAMOND]", Arrays.toString(contents));
    }

    @Test
    void sneakingOpensDoorsForThatPlayerAlone() throws Exception {
        placeTwoDoors();
        run("sneak alice on", "click alice right 1 64 0");
        // Both blocks show as air to alice, while the world still holds chest and stone.
        assertTrue(player("alice").seen.containsAll(List.of("0 64 0 AIR", "1 64 0 AIR")));
        assertEquals(Material.CHEST, block(0, 64, 0).getType());
        assertEquals(Material.STONE, block(1, 64, 0).getType());

        // Closing sends the blocks back to whoever opened them, not to the doors' owner.
        run("click alice left", "craft bob 2", "sneak bob on", "click bob right 1 64 0", "click bob left");
        assertTrue(player("bob").seen.containsAll(List.of("0 64 0 CHEST", "1 64 0 STONE")));
        // Alice's non-air entries come from her own closing alone; a second pair from bob's
        // closing would make four.
        assertEquals(List.of("0 64 0 CHEST", "1 64 0 STONE"), player("alice").seen.stream().filter(s -> !s.endsWith("AIR")).sorted().toList());
    }

    @Test
    void rightClickBesideDoorsTogglesThem() throws Exception {
        placeTwoDoors();
        // The stone at x = 2 is no door but stands beside B; one click opens both doors, and the
        // clicked stone stays.
        run("click alice right 2 64 0");
        assertEquals(Material.AIR, block(0, 64, 0).getType());
        assertEquals(Material.AIR, block(1, 64, 0).getType());
        assertEquals(Material.STONE, block(2, 64, 0).getType());

        run("click alice right 2 64 0");
        assertEquals(Material.CHEST, block(0, 64, 0).getType());
        assertEquals(Material.STONE, block(1, 64, 0).getType());
    }

    @Test
    void breakingDoorDropsItOutsideCreativeAndUnregistersIt() throws Exception {
        placeTwoDoors();
        // The break is followed by three ticks in all: one after the break line and two from "wait
        // 2".
        run("break alice 1 64 0", "wait 2");
        assertEquals(Material.AIR, block(1, 64, 0).getType());
        // The dropped item is recorded with its display name, colour codes stripped.
        assertEquals(List.of("drop 1 64 0 Secret Door Block"), console.server.world.drops);
        assertFalse(block(1, 64, 0).hasMetadata("secret_block") || block(1, 64, 0).hasMetadata("secret_block_deleted"));
        assertEquals(List.of("CHEST alice 0 64 0 world"), rows());

        // In creative mode the break drops nothing, so the drop list stays at one, yet door A's
        // row is still removed.
        run("mode alice creative", "break alice 0 64 0", "wait 2");
        assertEquals(1, console.server.world.drops.size());
        assertEquals(List.of(), rows());
    }

    @Test
    void explosionDestroysDoorsAndDropsThem() throws Exception {
        placeTwoDoors();
        // Radius 1 takes the non-air blocks at distance 1 or less: doors A and B and the plain
        // chest at -1 64 0. Only the two doors drop an item, and both rows are removed.
        run("explode 0 64 0 1");
        assertEquals(Material.AIR, block(1, 64, 0).getType());
        assertEquals(List.of("drop 0 64 0 Secret Door Block", "drop 1 64 0 Secret Door Block"), console.server.world.drops);
        assertEquals(List.of(), rows());
    }

    @Test
    void teleportAndSuffocationBesideDoorAreCancelled() throws Exception {
        // Alice is created at 0 64 0, beside the door she places at -1 64 0, so her teleport is
        // cancelled. Bob, at 50 64 50, moves on to 60.
        run("tp bob 50 64 50", "craft alice 1", "place alice -1 64 0", "tp alice 5 64 5", "tp bob 60 64 60");
        assertEquals(0, player("alice").getLocation().getX());
        assertEquals(60, player("bob").getLocation().getX());

        for (String name : new String[]{"alice", "bob"}) {
            EntityDamageEvent event = new EntityDamageEvent(player(name), EntityDamageEvent.DamageCause.SUFFOCATION);
            console.server.getPluginManager().callEvent(event);
            // Only alice, still next to the door, has her suffocation cancelled.
            assertEquals(name.equals("alice"), event.isCancelled());
        }
    }

    @Test
    void openDoorGetsItsMaterialBackOnEnable() throws Exception {
        placeTwoDoors();
        // The reload disables the plug-in and loads a new instance from the same data folder while
        // both doors are open.
        run("click alice right 1 64 0", "reload");
        assertEquals(Material.CHEST, block(0, 64, 0).getType());
        assertEquals(Material.STONE, block(1, 64, 0).getType());
    }

    @Test
    void configErrorsAreLoggedAndFallBack() throws Exception {
        File config = new File(folder, "plugins/SecretDoors/config.yml");
        config.getParentFile().mkdirs();
        // The result name unobtainium is not a material, so the door recipe falls back to glass.
        // The wand section has no result, so its message names null, and "gold nugget" names no
        // Material constant, so no wand recipe is registered.
        Files.writeString(config.toPath(), "secret_block:\n  result: unobtainium\n  recipe: [C]\n  materials: ['C:cobblestone']\n"
                + "magic_wand:\n  recipe: [GS]\n  materials: ['G:gold nugget', 'S:stick']\n");
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // Held here, so that the plug-in's logger keeps the handler until it is removed.
        Logger logger = Logger.getLogger("SecretDoors");
        logger.addHandler(handler);
        try {
            run();
        } finally {
            logger.removeHandler(handler);
        }
        List<ShapedRecipe> recipes = console.server.recipes;
        assertEquals(Material.GLASS, recipes.get(0).getResult().getType());
        assertEquals(1, recipes.size());
        assertTrue(logged.containsAll(List.of("[SEVERE]!!! Error: Invalid value for the secret_block material - unobtainium",
                "[SEVERE]!!! Error: Invalid value for the magic_wand material - null", "[SEVERE]!!! Error: Unkown Material gold nugget")));
    }

    @Test
    void generatorCountsLikeAnOdometer() {
        List<double[]> all = new ArrayList<>();
        // Three values at three positions give 3 × 3 × 3 = 27 arrays, with the last position
        // changing fastest: index 2 is 1 1 3, and then index 3 carries over to 1 2 1.
        new Generator(new double[]{1, 2, 3}, 3).forEach(all::add);
        assertEquals(27, all.size());
        assertArrayEquals(new double[]{1, 1, 1}, all.get(0));
        assertArrayEquals(new double[]{1, 1, 2}, all.get(1));
        assertArrayEquals(new double[]{1, 2, 1}, all.get(3));
        assertArrayEquals(new double[]{3, 3, 3}, all.get(26));
    }
}
