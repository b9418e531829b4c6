/*
 * Holds one secret-block record read from a database row and turns its stored names and
 * coordinates into live server objects. The world, location, block and owner are looked up on each
 * call, not kept. `setLocation` can change the coordinates after loading. `is_client_side` is a
 * flag that only this class sets and reads.
 */
package me.melvalio.secretdoors.utils;

import java.sql.ResultSet;
import java.sql.SQLException;

import me.melvalio.secretdoors.SecretDoors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class SecretInfo {

    private int block_id;
    private String player_name;
    private String password;
    private int location_x;
    private int location_y;
    private int location_z;
    private String world;
    private Material material;

    private boolean is_client_side = false;

    /**
     * Reads columns by position: id, material name, owner name, password, x, y, z, world name. On
     * an `SQLException` it logs the message, and fields from the failing column onward keep their
     * defaults of 0 or null.
     */
    public SecretInfo(ResultSet rs) {
        try {
            this.block_id = rs.getInt(1);
            // Null when the stored name matches no `Material`.
            this.material = Material.getMaterial(rs.getString(2));
            this.player_name = rs.getString(3);
            this.password = rs.getString(4);
            this.location_x = rs.getInt(5);
            this.location_y = rs.getInt(6);
            this.location_z = rs.getInt(7);
            this.world = rs.getString(8);

        } catch (SQLException ex) {
            SecretDoors.getInstance().log("[SecretDoors] Error processing secret info! " + ex.getMessage());
        }
    }

    public boolean hasPassword() {
        // A null password means none is set.
        return this.password != null;
    }

    public int getID() {
        return this.block_id;
    }

    public Material getMaterial() {
        return this.material;
    }

    public void setLocation(int x, int y, int z) {
        this.location_x = x;
        this.location_y = y;
        this.location_z = z;
    }

    public Player getPlayer() {
        // Looked up by name, so this is null while the owner is offline.
        return SecretDoors.getInstance().getServer().getPlayer(this.player_name);
    }

    public Location getLocation() {
        return new Location(this.getWorld(), this.location_x, this.location_y, this.location_z);
    }

    public Block getPiston() {
        return this.getLocation().getBlock();
    }

    public String getPassword() {
        // Returns an empty string instead of null, so callers can compare without a null check.
        if (this.password == null) return "";

        return this.password;
    }

    public World getWorld() {
        // Null if no loaded world has the stored name.
        return SecretDoors.getInstance().getServer().getWorld(this.world);
    }

    public String getPlayerName() {
        return this.player_name;
    }

    public boolean belongsTo(Player player) {
        // The name match ignores case, so "Steve" and "steve" count as the same owner.
        if (getPlayerName().equalsIgnoreCase(player.getName())) return true;
        return false;
    }

    @Override
    public String toString() {
        return "piston_id: " + this.block_id + "\n player_name: " + this.player_name + "\n world:" + this.world + "\n location: " + this.getLocation();
    }

    public void setClientSide(boolean is) {
        this.is_client_side = is;
    }

    public boolean isClientSide() {
        return this.is_client_side;
    }

}
