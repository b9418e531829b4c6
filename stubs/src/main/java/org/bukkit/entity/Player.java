// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * An online player. The messages it is sent and the block changes that only it sees are recorded
 * and printed.
 */
public class Player extends Entity {

    private final String name;
    private GameMode game_mode = GameMode.SURVIVAL;
    private boolean sneaking = false;
    private ItemStack item_in_hand;
    public final List<String> messages = new ArrayList<>();
    /** Each block change sent to this player alone, as "x y z MATERIAL". */
    public final List<String> seen = new ArrayList<>();

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return true;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    public void sendBlockChange(Location l, Material material, byte data) {
        String change = (int) l.getX() + " " + (int) l.getY() + " " + (int) l.getZ() + " " + material;
        seen.add(change);
        System.out.println("[" + name + " sees] " + change);
    }

    public GameMode getGameMode() {
        return game_mode;
    }

    public void setGameMode(GameMode mode) {
        this.game_mode = mode;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public ItemStack getItemInHand() {
        return item_in_hand;
    }

    public void setItemInHand(ItemStack item) {
        this.item_in_hand = item;
    }
}
