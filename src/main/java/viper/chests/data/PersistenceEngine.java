/*
 * Reads and writes the whole lock table as one GZIP-compressed NBT file, running on
 * CompletableFuture's default pool rather than the caller's thread. Each lock's tag is wrapped
 * with its x, y, z position and collected in a single list under the locks key. Loading returns a
 * fresh map for the caller to install; saving serializes whatever map it is given.
 */
package viper.chests.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

import viper.chests.ViperPrivateChests;

public class PersistenceEngine {
    private static final String LOCKS_KEY = "locks";
    private static final String X = "x";
    private static final String Y = "y";
    private static final String Z = "z";
    private static final String DATA = "data";

    public static CompletableFuture<Map<BlockPos, ContainerLock>> loadAsync(Path dataFile) {
        return CompletableFuture.supplyAsync(() -> {
            // A missing file gives an empty map instead of an error.
            if (!Files.exists(dataFile)) return new HashMap<>();
            try {
                // unlimitedHeap disables NBT size accounting, so a large table is read without
                // hitting a byte quota.
                CompoundTag root = NbtIo.readCompressed(dataFile, NbtAccounter.unlimitedHeap());
                if (root == null) return new HashMap<>();
                return deserialize(root);
            } catch (IOException e) {
                // Read errors complete the future exceptionally, where StorageManager logs them.
                throw new UncheckedIOException(e);
            }
        });
    }

    public static CompletableFuture<Void> saveAsync(Path dataFile, Map<BlockPos, ContainerLock> locks) {
        return CompletableFuture.runAsync(() -> {
            // Locking on the class makes overlapping saves write one at a time.
            synchronized (PersistenceEngine.class) {
                try {
                    Files.createDirectories(dataFile.getParent());
                    CompoundTag root = serialize(locks);
                    NbtIo.writeCompressed(root, dataFile);
                } catch (IOException e) {
                    // Write errors are logged and swallowed, so the returned future still
                    // completes normally.
                    ViperPrivateChests.LOGGER.error("Failed to save lock data", e);
                }
            }
        });
    }

    private static CompoundTag serialize(Map<BlockPos, ContainerLock> locks) {
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, ContainerLock> entry : locks.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            BlockPos pos = entry.getKey();
            entryTag.putInt(X, pos.getX());
            entryTag.putInt(Y, pos.getY());
            entryTag.putInt(Z, pos.getZ());
            entryTag.put(DATA, entry.getValue().toNbt());
            list.add(entryTag);
        }
        root.put(LOCKS_KEY, list);
        return root;
    }

    /**
     * Non-compound list items are read as empty tags; the outer x, y, z becomes the map key, and a
     * repeated position keeps the later lock.
     */
    private static Map<BlockPos, ContainerLock> deserialize(CompoundTag root) {
        Map<BlockPos, ContainerLock> result = new HashMap<>();
        ListTag list = root.getListOrEmpty(LOCKS_KEY);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entryTag = list.getCompoundOrEmpty(i);
            BlockPos pos = new BlockPos(
                entryTag.getIntOr(X, 0),
                entryTag.getIntOr(Y, 0),
                entryTag.getIntOr(Z, 0)
            );
            ContainerLock lock = ContainerLock.fromNbt(entryTag.getCompoundOrEmpty(DATA));
            result.put(pos, lock);
        }
        return result;
    }
}
