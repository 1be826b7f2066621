/*
 * Keeps the mod's settings in one static ModConfig read from private-chests.json in the Fabric
 * config folder. load() replaces that object with the parsed file when the file exists, or writes
 * a pretty-printed default file when it does not. getConfig() hands out whichever object is
 * current.
 */
package viper.chests.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import viper.chests.ViperPrivateChests;

public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ModConfig config = new ModConfig();

    public static void load() {
        Path configFile = FabricLoader.getInstance().getConfigDir().resolve("private-chests.json");
        try {
            if (Files.exists(configFile)) {
                ModConfig loaded = GSON.fromJson(Files.readString(configFile), ModConfig.class);
                // A file whose text parses to null, such as an empty one, keeps the previous
                // settings instead of clearing them.
                if (loaded != null) {
                    config = loaded;
                }
            } else {
                config = new ModConfig();
                Files.createDirectories(configFile.getParent());
                Files.writeString(configFile, GSON.toJson(config));
            }
        } catch (IOException | JsonParseException e) {
            ViperPrivateChests.LOGGER.error("Failed to load config", e);
        }
    }

    public static ModConfig getConfig() {
        return config;
    }
}
