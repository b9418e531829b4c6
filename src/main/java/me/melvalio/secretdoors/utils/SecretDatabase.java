/*
 * Keeps secret doors as rows of the SQLite table secret_blocks, one row per block with its
 * material name, owner name, a password column, x, y, z and world name. setupConnection opens the
 * one shared connection and creates the table, so it has to run before any other call, and
 * closeConnection ends it. Every statement is built by prepare, position lookups and deletes add
 * their filter through prepareAt, and read turns rows into SecretInfo objects. SQL errors are
 * logged and give null, an empty list or nothing.
 */
package me.melvalio.secretdoors.utils;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import me.melvalio.secretdoors.SecretDoors;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * The doors, kept in an SQLite file in the plugin's data folder. The columns are in the order
 * that SecretInfo(ResultSet) reads them.
 */
public class SecretDatabase {

    private final SecretDoors plugin;
    private Connection connection;

    public SecretDatabase(SecretDoors plugin) {
        this.plugin = plugin;
    }

    public void setupConnection() {
        try {
            // The connection stays null until this line runs; CREATE TABLE IF NOT EXISTS leaves an
            // existing table and its rows as they are.
            connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), "secretdoors.db").getAbsolutePath());
            try (PreparedStatement statement = prepare("CREATE TABLE IF NOT EXISTS secret_blocks (id INTEGER PRIMARY KEY AUTOINCREMENT, material TEXT, player_name TEXT, password TEXT, x INTEGER, y INTEGER, z INTEGER, world TEXT)")) {
                statement.execute();
            }
        } catch (SQLException ex) {
            plugin.log("[SecretDoors] Error opening the database! " + ex.getMessage());
        }
    }

    private PreparedStatement prepare(String sql, Object... values) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // JDBC parameters are numbered from 1, so values[0] binds the first ? mark.
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }

    private PreparedStatement prepareAt(String sql, Block block) throws SQLException {
        // The four values bind to the ? marks in the order world name, x, y, z, matching the
        // appended clause.
        return prepare(sql + " WHERE world = ? AND x = ? AND y = ? AND z = ?", block.getWorld().getName(), block.getX(), block.getY(), block.getZ());
    }

    private ArrayList<SecretInfo> read(PreparedStatement statement) throws SQLException {
        ArrayList<SecretInfo> list = new ArrayList<>();
        // Because statement is listed in the try, it is closed along with its result set, so each
        // call must get a freshly prepared statement.
        try (statement; ResultSet rs = statement.executeQuery()) {
            while (rs.next()) {
                list.add(new SecretInfo(rs));
            }
        }
        return list;
    }

    /**
     * Returns the stored door, or null when the insert failed.
     */
    public SecretInfo registerSecretBlock(Player player, Block block, Material material) {
        try (PreparedStatement statement = prepare("INSERT INTO secret_blocks (material, player_name, password, x, y, z, world) VALUES (?, ?, NULL, ?, ?, ?, ?)", material.name(), player.getName(), block.getX(), block.getY(), block.getZ(), block.getWorld().getName())) {
            statement.executeUpdate();
            // last_insert_rowid() is the id of the row just inserted on this connection, so the
            // new door is read back with its generated id; read closes this second statement
            // itself.
            return read(prepare("SELECT * FROM secret_blocks WHERE id = last_insert_rowid()")).get(0);
        } catch (SQLException ex) {
            plugin.log("[SecretDoors] Error registering secret block! " + ex.getMessage());
            return null;
        }
    }

    /**
     * Returns null when no door is stored at the block's position.
     */
    public SecretInfo getSecretBlock(Block block) {
        try {
            ArrayList<SecretInfo> list = read(prepareAt("SELECT * FROM secret_blocks", block));
            // Nothing keeps positions unique in the table, so when several rows match, only the
            // first row read is returned.
            return list.isEmpty() ? null : list.get(0);
        } catch (SQLException ex) {
            plugin.log("[SecretDoors] Error reading secret block! " + ex.getMessage());
            return null;
        }
    }

    public ArrayList<SecretInfo> getAllSecretBlocks() {
        try {
            return read(prepare("SELECT * FROM secret_blocks"));
        } catch (SQLException ex) {
            plugin.log("[SecretDoors] Error reading secret blocks! " + ex.getMessage());
            return new ArrayList<>();
        }
    }

    public void unregisterSecretBlock(Block block) {
        // Every row at the block's position is deleted, duplicates included; matching no row is
        // not an error.
        try (PreparedStatement statement = prepareAt("DELETE FROM secret_blocks", block)) {
            statement.executeUpdate();
        } catch (SQLException ex) {
            plugin.log("[SecretDoors] Error unregistering secret block! " + ex.getMessage());
        }
    }

    public void closeConnection() {
        try {
            connection.close();
        } catch (SQLException ex) {
            plugin.log("[SecretDoors] Error closing the database! " + ex.getMessage());
        }
    }
}
