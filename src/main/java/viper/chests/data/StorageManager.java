/*
 * Singleton owning the lock database and the data file inside the world's data folder. init
 * resolves the path and starts an asynchronous load; loaded stays false until it finishes, and
 * saveAsync refuses to write before then, so the still-empty table cannot replace the saved file.
 */
package viper.chests.data;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import viper.chests.ViperPrivateChests;
import viper.chests.util.Constants;

public class StorageManager {
    private static StorageManager instance;

    private final LockDatabase database;
    private Path dataFile;
    /**
     * Volatile because the load callback sets it on a pool thread while other threads read it.
     */
    private volatile boolean loaded;

    public StorageManager() {
        this.database = new LockDatabase();
        this.loaded = false;
    }

    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    public void init(MinecraftServer server) {
        Path worldDir = server.getWorldPath(LevelResource.DATA);
        this.dataFile = worldDir.resolve(Constants.DATA_FILE_NAME);
        load();
    }

    /**
     * Reloads in place, clearing and refilling the same database so references from getDatabase
     * stay valid; if loading fails, loaded stays false and saves stay blocked.
     */
    public void load() {
        if (dataFile == null) return;
        loaded = false;
        PersistenceEngine.loadAsync(dataFile).thenAccept(map -> {
            database.clear();
            database.putAll(map);
            loaded = true;
            ViperPrivateChests.LOGGER.info("Loaded {} container locks", map.size());
        }).exceptionally(throwable -> {
            ViperPrivateChests.LOGGER.error("Failed to load lock data", throwable);
            return null;
        });
    }

    public void saveAsync() {
        if (dataFile == null || !loaded) return;
        PersistenceEngine.saveAsync(dataFile, database.asMap());
    }

    public LockDatabase getDatabase() {
        return database;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
