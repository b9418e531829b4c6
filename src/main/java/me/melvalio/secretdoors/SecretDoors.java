/*
 * Lets players craft and place "secret door" blocks that take on the most common solid material
 * around them, records each one through SecretDatabase, and uses a crafted wand to hide and
 * restore a connected group of them. State lives in Bukkit metadata: each secret block carries its
 * SecretInfo under META_NAME, plus markers for deleted blocks, stashed chest contents and
 * per-player hiding. Players carry the door they last opened and a show flag. onEnable must open
 * the database before loadSecretDoors and build both items before registerRecipes. Hiding either
 * turns the real block to air or sends air to one sneaking player only.
 */
package me.melvalio.secretdoors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.melvalio.secretdoors.utils.Generator;
import me.melvalio.secretdoors.utils.ProcessManager;
import me.melvalio.secretdoors.utils.SecretDatabase;
import me.melvalio.secretdoors.utils.SecretInfo;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class SecretDoors extends JavaPlugin implements Listener, PluginMessageListener {

    /**
     * Set only in onEnable, so getInstance returns null before the plugin is enabled.
     */
    private static SecretDoors instance;
    /**
     * ITEM_NAME and WAND_NAME are matched against colour-stripped display names, so changing
     * either string stops existing items from being recognised.
     */
    private final String INV_META_NAME = "secret_block_inv", DELETED_META_NAME = "secret_block_deleted", HIDDEN_META_NAME = "secret_block_hidden", META_NAME = "secret_block", ITEM_NAME = "Secret Door Block", ITEM_LORE[] = {"The secrets to universe lie within this block"}, WAND_NAME = "A Wanderous Wand", WAND_LORE[] = {"Hmm... what can I do with this?"};
    /**
     * Material of the crafted secret block item, and also the fallback when getMostCommonMaterial
     * finds no qualifying neighbour.
     */
    private Material default_material;
    private ItemStack secret_block, magic_wand;
    private final SecretDatabase SDB = new SecretDatabase(this);
    /**
     * Player metadata flag; while it is present, right-clicking air with the wand closes open
     * doors instead of setting it again.
     */
    private final String SHOW_KEY = "HIDDEN_SECRETS";
    private ProcessManager manager = new ProcessManager();

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        instance = this;
        saveDefaultConfig();
        reloadConfig();
        SDB.setupConnection();
        // Both items must exist before registerRecipes, because the recipes take them as their
        // results.
        setupSecretBlock();
        setupMagicWand();
        registerRecipes();

        log("Registed Recipes");

        // Needs the connection opened above, since it reads every stored record.
        loadSecretDoors();
        log("Plugin enabled.");
        manager.initialise();
    }

    /**
     * Block metadata lives only in memory, so every stored record is reattached here, and a door
     * left as air is set back to its stored material first.
     */
    private void loadSecretDoors() {
        ArrayList<SecretInfo> list = SDB.getAllSecretBlocks();
        for (SecretInfo info : list) {
            Block block = info.getLocation().getWorld().getBlockAt(info.getLocation());
            if (block.getType().equals(Material.AIR)) {
                block.setType(info.getMaterial());
            }
            setMetaData(block, info);
        }
    }

    /**
     * Clearing the inventory stash and the deleted mark leaves the block as a live secret block
     * with an empty stash.
     */
    private void setMetaData(Block block, SecretInfo info) {
        block.removeMetadata(INV_META_NAME, this);
        block.removeMetadata(DELETED_META_NAME, this);
        block.setMetadata(META_NAME, new FixedMetadataValue(this, info));
    }

    /**
     * Remembers the door this player opened; removeOpenDoors reads it to close the whole group
     * later.
     */
    private void setMetaData(Player player, SecretInfo info) {
        player.setMetadata(META_NAME, new FixedMetadataValue(this, info));
    }

    /**
     * Spaces in the config value become underscores before matching; a missing key makes s null,
     * so replace throws, the catch logs it and GLASS is used.
     */
    private void setupSecretBlock() {
        String s = getConfig().getString("secret_block.result");
        Material m;
        try {
            m = Material.matchMaterial(s.replace(" ", "_"));
            if (m == null) {
                throw new Exception();
            }
        } catch (Exception e) {
            severe("Error: Invalid value for the secret_block material - " + s);
            m = Material.GLASS;
        }
        default_material = m;
        secret_block = new ItemStack(m);
        ItemMeta meta = secret_block.getItemMeta();

        meta.setDisplayName(ChatColor.DARK_PURPLE + ITEM_NAME);

        ArrayList<String> lore = new ArrayList<>();
        for (String l : ITEM_LORE) {
            lore.add(ChatColor.GOLD + l);
        }
        meta.setLore(lore);

        secret_block.setItemMeta(meta);
    }

    /**
     * Same lookup as the secret block, but falling back to STICK.
     */
    private void setupMagicWand() {
        String s = getConfig().getString("magic_wand.result");
        Material m;
        try {
            m = Material.matchMaterial(s.replace(" ", "_"));
            if (m == null) {
                throw new Exception();
            }
        } catch (Exception e) {
            severe("Error: Invalid value for the magic_wand material - " + s);
            m = Material.STICK;
        }

        magic_wand = new ItemStack(m);
        ItemMeta meta = magic_wand.getItemMeta();

        meta.setDisplayName(ChatColor.DARK_PURPLE + WAND_NAME);

        ArrayList<String> lore = new ArrayList<>();
        for (String l : WAND_LORE) {
            lore.add(ChatColor.GOLD + l);
        }
        meta.setLore(lore);

        magic_wand.setItemMeta(meta);
    }

    /**
     * Each recipe has its own try, so a bad entry for one item still lets the other register; a
     * failed item exists but cannot be crafted.
     */
    private void registerRecipes() {
        ShapedRecipe recipe = new ShapedRecipe(secret_block);
        try {
            setRecipe("secret_block", recipe);
            setIngredients("secret_block", recipe);
            getServer().addRecipe(recipe);
        } catch (Exception e) {
            severe("Error registering secret block. Please check your config file");
        }

        ShapedRecipe wand = new ShapedRecipe(magic_wand);
        try {
            setRecipe("magic_wand", wand);
            setIngredients("magic_wand", wand);
            getServer().addRecipe(wand);
        } catch (Exception e) {
            severe("Error registering magic wand. Please check your config file");
        }
    }

    /**
     * Each config string is one recipe row, with underscores turned into spaces for empty slots,
     * e.g. "_G_" becomes " G ".
     */
    private void setRecipe(String item, ShapedRecipe recipe) {
        List<String> l = getConfig().getStringList(item + ".recipe");
        String lines[] = new String[l.size()];
        for (int i = 0; i < l.size(); i++) {
            lines[i] = l.get(i).replace("_", " ");
        }
        recipe.shape(lines);
    }

    /**
     * Upper-cases the name and turns spaces into underscores before matching, and throws when
     * nothing matches so callers can abort the recipe.
     */
    private Material parseMaterial(String s) throws Exception {
        Material m = Material.matchMaterial(s.toUpperCase().replace(" ", "_"));
        if (m == null) {
            throw new Exception();
        }
        return m;
    }

    /**
     * Each entry has the form "key:material", and the first character before the colon is the key,
     * e.g. "G:glass" maps G to GLASS. Any failure here, including an entry with no colon,
     * propagates to registerRecipes, which logs it and skips that recipe.
     */
    private void setIngredients(String item, ShapedRecipe recipe) throws Exception {
        List<String> l = getConfig().getStringList(item + ".materials");
        for (String s : l) {
            String parts[] = s.split(":");
            char c = parts[0].charAt(0);

            try {
                Material m = parseMaterial(parts[1]);
                recipe.setIngredient(c, m);
            } catch (Exception e) {
                severe("Error: Unkown Material " + parts[1]);
                throw e;
            }
        }
    }

    /**
     * Logged at info level with a marker prefix, not at the logger's severe level.
     */
    private void severe(String msg) {
        log("[SEVERE]!!! " + msg);
    }

    public void log(String message) {
        getLogger().info(message);
    }

    @Override
    public void onDisable() {
        SDB.closeConnection();
        manager.close();
    }

    public static SecretDoors getInstance() {
        return instance;
    }

    /**
     * The target spot is checked first: metadata without the deleted mark means a hidden door
     * occupies this air, so placement is cancelled. A deleted spot can take a new secret block,
     * which copies its neighbours' material, is registered and gets fresh metadata.
     */
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        ItemStack item = event.getItemInHand();
        if (item != null) {
            Block block = event.getBlock();
            if (isSecretDoorBlock(block) && !isDeleted(block)) {
                event.setCancelled(true);
                event.getPlayer().sendMessage(ChatColor.DARK_PURPLE + "There is a dark margic that prevents this block from going here...");
            } else if (isSecretDoorBlock(item)) {
                Material m = getMostCommonMaterial(block);
                block.setType(m);
                SecretInfo info = SDB.registerSecretBlock(event.getPlayer(), block, m);
                setMetaData(block, info);
            }
        }
    }

    /**
     * Checks metadata only, so a hidden door that is currently air still counts as a secret block.
     */
    private boolean isSecretDoorBlock(Block block) {
        return block.hasMetadata(META_NAME);
    }

    private Material getMetaMaterial(Block block) {
        SecretInfo s = getSecretInfo(block);
        return s.getMaterial();
    }

    /**
     * Returns null for ordinary blocks. If the cached value cannot be read or cast, the metadata
     * is dropped and rebuilt from the database record.
     */
    private SecretInfo getSecretInfo(Block block) {
        if (isSecretDoorBlock(block)) {
            try {
                return (SecretInfo) block.getMetadata(META_NAME).get(0).value();
            } catch (Exception e) {
                block.removeMetadata(META_NAME, this);
                SecretInfo info = SDB.getSecretBlock(block);
                setMetaData(block, info);
                return info;
            }
        }
        return null;
    }

    @EventHandler
    public void onBlockDestroy(BlockBreakEvent event) {
        Block block = event.getBlock();
        if (isSecretDoorBlock(block)) {
            // Creative-mode players break secret blocks without getting the item back.
            boolean drop_item = !event.getPlayer().getGameMode().equals(GameMode.CREATIVE);

            destroySecretBlock(block, drop_item);
        }
    }

    @EventHandler
    public void onBlockExplode(EntityExplodeEvent event) {
        // Explosions always drop the item for each secret block caught in the blast.
        for (Block block : event.blockList()) {
            if (isSecretDoorBlock(block)) {
                destroySecretBlock(block);
            }
        }
    }

    private void destroySecretBlock(Block block) {
        destroySecretBlock(block, true);
    }

    /**
     * The block keeps META_NAME but gains the deleted mark and is handed to the manager; the mark
     * turns repeated calls into no-ops, so the item drops at most once.
     */
    private void destroySecretBlock(Block block, boolean drop_item) {
        if (isSecretDoorBlock(block)) {
            if (!isDeleted(block)) {
                block.setType(Material.AIR);
                if (drop_item) {
                    block.getWorld().dropItem(block.getLocation(), secret_block);
                }
                block.setMetadata(DELETED_META_NAME, new FixedMetadataValue(this, true));
                manager.addBlockToRemove(block);
            }
        }
    }

    /**
     * Surveys the full 3x3x3 cube around the block minus its centre, 26 positions: 8 horizontal
     * neighbours of the block above, 8 of the block below, and 10 on the block's own layer
     * including straight up and down. Air, non-solid, edible, ender chests, jukeboxes and trapped
     * chests are not counted.
     */
    private Material getMostCommonMaterial(Block block) {
        HashMap<Material, Integer> counts = new HashMap<>();
        ArrayList<BlockFace> faces = new ArrayList<>();

        faces.add(BlockFace.EAST);
        faces.add(BlockFace.SOUTH_EAST);
        faces.add(BlockFace.NORTH_EAST);
        faces.add(BlockFace.SOUTH);
        faces.add(BlockFace.NORTH);
        faces.add(BlockFace.NORTH_WEST);
        faces.add(BlockFace.SOUTH_WEST);
        faces.add(BlockFace.WEST);

        for (BlockFace pos : new BlockFace[]{BlockFace.UP, BlockFace.DOWN, null}) {
            // Cloned so that adding UP and DOWN for the centre layer does not change the shared
            // base list.
            ArrayList<BlockFace> searchFaces = (ArrayList) faces.clone();
            Block origin;

            if (pos == null) {
                origin = block;
                searchFaces.add(BlockFace.UP);
                searchFaces.add(BlockFace.DOWN);
            } else {
                origin = block.getRelative(pos);
            }

            for (BlockFace face : searchFaces) {
                Material m = origin.getRelative(face, 1).getType();
                if (!m.equals(Material.AIR) && !m.equals(Material.ENDER_CHEST) && m.isSolid() && !m.isEdible() && !m.equals(Material.JUKEBOX) && !m.equals(Material.TRAPPED_CHEST)) {
                    if (counts.containsKey(m)) {
                        counts.put(m, counts.get(m) + 1);
                    } else {
                        counts.put(m, 1);
                    }
                }
            }
        }


        // Highest count wins, e.g. 5 stone and 3 dirt gives stone. A tie goes to whichever
        // material HashMap iteration reaches first, because only a strictly larger count replaces
        // it.
        Material m = null;
        int max = 0;
        if (counts.size() > 0) {
            for (Material mat : counts.keySet()) {
                if (counts.get(mat) > max) {
                    max = counts.get(mat);
                    m = mat;
                }
            }
            return m;
        }
        return default_material;
    }

    private boolean isSecretDoorBlock(ItemStack item) {
        String name = item.getItemMeta().getDisplayName();
        if (name != null) {
            return ChatColor.stripColor(name).equals(ITEM_NAME);
        } else {
            return false;
        }
    }

    /**
     * The start block is added without checking the deleted mark, while neighbours must not be
     * deleted.
     */
    private ArrayList<Block> getSurroundingSecretBlocks(Block block) {

        ArrayList<Block> list = new ArrayList<>();
        if (isSecretDoorBlock(block)) {
            list.add(block);
        }
        return getSurroundingSecretBlocks(block, list);
    }

    /**
     * Depth-first flood fill through the six face-adjacent blocks; the contains check stops
     * revisits, and recursion depth grows with the size of the group.
     */
    private ArrayList<Block> getSurroundingSecretBlocks(Block block, ArrayList<Block> blocks) {
        ArrayList<BlockFace> faces = new ArrayList<>();

        faces.add(BlockFace.UP);
        faces.add(BlockFace.DOWN);
        faces.add(BlockFace.EAST);
        faces.add(BlockFace.WEST);
        faces.add(BlockFace.NORTH);
        faces.add(BlockFace.SOUTH);

        for (BlockFace face : faces) {
            Block b = block.getRelative(face);
            if (!blocks.contains(b) && isSecretDoorBlock(b) && !isDeleted(b)) {
                blocks.add(b);
                getSurroundingSecretBlocks(b, blocks);
            }
        }

        return blocks;
    }

    private boolean isMagicWand(ItemStack is) {
        String name = is.getItemMeta().getDisplayName();
        if (name != null) {
            return ChatColor.stripColor(name).equals(WAND_NAME);
        } else {
            return false;
        }
    }

    /**
     * Copies the chest contents into block metadata and empties the chest, before hideSecretBlock
     * turns it to air.
     */
    private void assignInventory(Block block) {
        Chest chest = (Chest) block.getState();
        Inventory inv = chest.getInventory();
        block.setMetadata(INV_META_NAME, new FixedMetadataValue(this, inv.getContents()));
        chest.getInventory().clear();
    }

    /**
     * Adds back each non-null stack with addItem, which fills free slots rather than restoring the
     * original positions. If there is no stash or the block is not a chest, the exception is
     * swallowed and the stash is left in place.
     */
    private void reassignInventory(Block block) {
        try {
            ItemStack[] contents = (ItemStack[]) block.getMetadata(INV_META_NAME).get(0).value();
            Chest chest = (Chest) block.getState();
            for (ItemStack is : contents) {
                if (is != null) {
                    chest.getInventory().addItem(is);
                }
            }
            block.removeMetadata(INV_META_NAME, this);
        } catch (Exception e) {
        }
    }

    /**
     * Any wand use cancels the event. Right-clicking a block first closes the player's previous
     * doors.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getItem() != null) {
            Player player = event.getPlayer();
            if (isMagicWand(event.getItem())) {
                event.setCancelled(true);
                Block block = event.getClickedBlock();
                if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
                    removeOpenDoors(player);
                    // Clicking a secret block records it on the player, then hides its whole
                    // group: for a sneaking player only on that client, otherwise for everyone.
                    if (isSecretDoorBlock(block)) {
                        SecretInfo info = getSecretInfo(block);
                        setMetaData(player, info);
                        Player p = null;
                        if (player.isSneaking() && isSecretDoorBlock(block)) {
                            setShowKey(player);
                            manager.addBlockToHide(player, block);
                            p = player;
                        }
                        hideAllSecretBlocks(block, p);
                    } else {
                        // Clicking an ordinary block toggles any secret blocks touching it, each
                        // on its own state: air is restored and anything else is hidden.
                        ArrayList<Block> blocks = getSurroundingSecretBlocks(block);
                        if (blocks.size() > 0) {
                            for (Block b : blocks) {
                                if (b.getType().equals(Material.AIR)) {
                                    unhideSecretBlock(b);
                                } else {
                                    hideSecretBlock(b);
                                }
                            }
                        }
                    }
                } else if (event.getAction().equals(Action.RIGHT_CLICK_AIR)) {

                    // Right-clicking air toggles the show flag; removeOpenDoors clears it and also
                    // closes the doors.
                    if (player.hasMetadata(SHOW_KEY)) {
                        removeOpenDoors(player);
                    } else {
                        setShowKey(player);
                    }
                } else if (event.getAction().equals(Action.LEFT_CLICK_AIR)) {
                    removeOpenDoors(player);
                } else if (event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
                    // Outside creative mode, left-clicking a live secret block with the wand
                    // breaks it and drops the item.
                    removeOpenDoors(player);
                    if (isSecretDoorBlock(block) && !player.getGameMode().equals(GameMode.CREATIVE) && !isDeleted(block)) {
                        destroySecretBlock(block);
                    }
                }
            }
        }
    }

    private void setShowKey(Player player) {
        player.setMetadata(SHOW_KEY, new FixedMetadataValue(this, true));
    }

    /**
     * Sneaking is checked again here, so a player who has stopped sneaking gets a hide for
     * everyone.
     */
    private void hideAllSecretBlocks(Block block, Player player) {
        for (Block b : getSurroundingSecretBlocks(block)) {
            hideSecretBlock(b, player != null && player.isSneaking() ? player : null);
        }
    }

    private void hideAllSecretBlocks(Block block) {
        hideAllSecretBlocks(block, null);
    }

    private void hideSecretBlock(Block block) {
        hideSecretBlock(block, null);
    }

    /**
     * Checks the block two above the feet, then points offset by 0, 0.3 or -0.3 on each axis from
     * the exact position, ignoring the player's own block. E.g. standing at x 10.8, the +0.3
     * offset reaches x 11.1, the next block.
     */
    private boolean isNearbySecretBlock(Entity entity) {
        Location l = entity.getLocation();
        Block block = l.getBlock();

        Block b2 = block.getRelative(BlockFace.UP, 2);
        if (isSecretDoorBlock(b2)) {
            return true;
        }

        for (double vars[] : new Generator(new double[]{0, 0.3d, -0.3d}, 3)) {
            Location l2 = new Location(l.getWorld(), l.getX() + vars[0], l.getY() + vars[1], l.getZ() + vars[2]);
            b2 = l2.getBlock();
            if (!b2.getLocation().equals(block.getLocation()) && isSecretDoorBlock(b2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels every teleport that starts inside or right beside a secret block.
     */
    @EventHandler
    public void onPlayerMove(PlayerTeleportEvent event) {
        Block from = event.getFrom().getBlock();
        if (isSecretDoorBlock(from) || isNearbySecretBlock(event.getPlayer())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onDamgeByBlock(EntityDamageEvent event) {
        // Players standing inside or next to a secret block take no suffocation damage, so closing
        // a door on them does not hurt them.
        if (event.getEntity().getType().equals(EntityType.PLAYER) && event.getCause().equals(EntityDamageEvent.DamageCause.SUFFOCATION)) {
            Block block = event.getEntity().getLocation().getBlock();
            if (isSecretDoorBlock(block) || isNearbySecretBlock(event.getEntity())) {
                event.setCancelled(true);
            }

        }
    }

    /**
     * With a player, only that client is sent air while the real block stays, and HIDDEN_META_NAME
     * holds that player, so unhideSecretBlock resends to them rather than setType. Without a
     * player the real block becomes air for everyone, after any chest contents are stashed.
     */
    private void hideSecretBlock(Block block, Player player) {
        if (isSecretDoorBlock(block) && !isDeleted(block)) {
            if (player != null) {
                player.sendBlockChange(block.getLocation(), Material.AIR, block.getData());
                block.setMetadata(HIDDEN_META_NAME, new FixedMetadataValue(this, player));
            } else {
                if (isInventory(block.getType())) {
                    assignInventory(block);
                }

                block.setType(Material.AIR);
            }
        }
    }

    /**
     * Only plain chests get their contents stashed when hidden.
     */
    public boolean isInventory(Material m) {
        return m.equals(Material.CHEST);
    }

    /**
     * Drops all of this plugin's metadata except the hidden marker and deletes the database
     * record, so the block is no longer treated as a secret block.
     */
    public void removeSecretBlock(Block block) {
        if (isSecretDoorBlock(block)) {
            block.removeMetadata(META_NAME, this);
            block.removeMetadata(INV_META_NAME, this);
            block.removeMetadata(DELETED_META_NAME, this);
            SDB.unregisterSecretBlock(block);
        }
    }

    private boolean hasInventory(Block block) {
        return block.hasMetadata(INV_META_NAME);
    }

    /**
     * Set by destroySecretBlock; blocks with this mark are skipped when hiding, unhiding and
     * flood-filling.
     */
    private boolean isDeleted(Block block) {
        return block.hasMetadata(DELETED_META_NAME);
    }

    /**
     * Restores every live block connected to the given one.
     */
    private void unhideAllSecretBlocks(Block block) {
        for (Block b : getSurroundingSecretBlocks(block)) {
            unhideSecretBlock(b);
        }
    }

    /**
     * A block hidden per player is restored by sending the stored material to the player who hid
     * it, and only if that player is online. Otherwise the real block is set back and chest
     * contents are returned.
     */
    private void unhideSecretBlock(Block block) {
        if (isSecretDoorBlock(block) && !isDeleted(block)) {
            SecretInfo info = getSecretInfo(block);
            if (block.hasMetadata(HIDDEN_META_NAME)) {
                Player player = (Player) block.getMetadata(HIDDEN_META_NAME).get(0).value();
                if (player.isOnline()) {
                    player.sendBlockChange(info.getLocation(), info.getMaterial(), block.getData());
                }
            } else {
                block.setType(info.getMaterial());
                if (isInventory(info.getMaterial())) {
                    reassignInventory(block);
                }
            }
            block.removeMetadata(SHOW_KEY, this);
            block.removeMetadata(HIDDEN_META_NAME, this);
        }
    }

    /**
     * Does nothing for a player with no recorded door. If the recorded door cannot be read, every
     * door is reloaded from the database instead, which also turns hidden air blocks back into
     * their materials.
     */
    private void removeOpenDoors(Player player) {
        if (player.hasMetadata(META_NAME)) {
            try {
                SecretInfo info = (SecretInfo) player.getMetadata(META_NAME).get(0).value();
                Block block = info.getWorld().getBlockAt(info.getLocation());
                unhideAllSecretBlocks(block);
            } catch (Exception e) {
                loadSecretDoors();
            }
            player.removeMetadata(SHOW_KEY, this);
            player.removeMetadata(META_NAME, this);
        }
    }

    @Override
    public void onPluginMessageReceived(String string, Player player, byte[] bytes) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
