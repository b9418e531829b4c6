// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * The base of a plug-in. The server that loads it calls init before onEnable.
 */
public class JavaPlugin {

    private Server server;
    private File data_folder;
    private String name;
    private FileConfiguration config;

    public final void init(Server server, File data_folder, String name) {
        this.server = server;
        this.data_folder = data_folder;
        this.name = name;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return data_folder;
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    /** Copies config.yml out of the plug-in's jar when the data folder has none. */
    public void saveDefaultConfig() {
        File file = new File(data_folder, "config.yml");
        if (!file.exists()) {
            data_folder.mkdirs();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                getLogger().severe("Could not save config.yml: " + e);
            }
        }
    }

    public void reloadConfig() {
        try (InputStream in = new FileInputStream(new File(data_folder, "config.yml"))) {
            config = new FileConfiguration(new Yaml().load(in));
        } catch (IOException e) {
            getLogger().severe("Could not load config.yml: " + e);
            config = new FileConfiguration(null);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }
}
