/*
 * Tests locking by sign. A [private] sign on either side locks a chest for its writer and stores
 * named players in lower case. A sign on a non-container or on another player's lock is refused.
 * The lock and history limits in private-chests.json apply after ConfigManager.load(). Locks
 * survive a server restart, while a data file cut short is left untouched.
 */
package viper.chests;

import static org.junit.jupiter.api.Assertions.*;
import static viper.chests.Host.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import viper.chests.config.ConfigManager;
import viper.chests.data.LockType;
import viper.chests.data.PersistenceEngine;
import viper.chests.data.StorageManager;

/** Locking a container by writing a sign, within the settings, and keeping the lock. */
class SignLockTest {

    @Test
    void privateSignOnEitherSideLocksForItsWriter() {
        ServerPlayer alice = join("alice", 0);
        for (boolean front : new boolean[] {true, false}) {
            BlockPos chest = place(Blocks.CHEST);
            sign(alice, chest, front, "[private]", "Bob");
            assertEquals(LockType.PRIVATE, lockAt(chest).getType());
            assertEquals(alice.getUUID(), lockAt(chest).getOwnerUuid());
            assertTrue(lockAt(chest).getAllowedPlayers().contains("bob"));
        }
    }

    @Test
    void signIsRefusedOffAContainerAndOnAnotherPlayersLock() {
        ServerPlayer bob = join("bob", 0);
        BlockPos stone = place(Blocks.STONE);
        sign(bob, stone, true, "[private]");
        assertNull(lockAt(stone));
        assertTrue(seen(bob).contains("must be attached to a valid container"));

        BlockPos chest = lockedChest(join("alice", 0), "[private]");
        sign(bob, chest, true, "[private]");
        assertEquals("alice", lockAt(chest).getOwnerName());
        assertTrue(seen(bob).contains("already protected by alice"));
    }

    @Test
    void settingsFileLimitsLocksAndHistory() throws Exception {
        Path settings = FabricLoader.getInstance().getConfigDir().resolve("private-chests.json");
        // The default file written at startup has maxLocksPerPlayer set to 0.
        assertTrue(read(settings).contains("\"maxLocksPerPlayer\": 0"));
        // Only two keys are written, so every other setting keeps ModConfig's own default when
        // parsed, and load() makes the new values current.
        Files.writeString(settings, "{\"maxLocksPerPlayer\": 1, \"maxHistoryLogEntries\": 1}");
        ConfigManager.load();
        try {
            ServerPlayer dave = join("dave", 0);
            BlockPos first = lockedChest(dave, "[private]");
            // A second lock by dave would exceed the limit of 1, so no lock is stored and he is
            // told the maximum.
            assertNull(lockAt(lockedChest(dave, "[private]")));
            assertTrue(seen(dave).contains("maximum number of locks (1)"));

            use(dave, first);
            // With maxHistoryLogEntries at 1, the log holds only one entry, dave's access.
            assertEquals(1, lockAt(first).getAuditLog().size());
            assertEquals("access", lockAt(first).getAuditLog().get(0).action());
            // A broken file "{" fails to parse, which load() logs while keeping the one-lock
            // settings.
            Files.writeString(settings, "{");
            ConfigManager.load();
        } finally {
            // Deleting the file and reloading makes load() write fresh defaults, so later tests
            // are not held to one lock.
            Files.delete(settings);
            ConfigManager.load();
        }
    }

    @Test
    void locksAreThereAfterARestartAndAnUnreadableFileIsKept() throws Exception {
        BlockPos chest = lockedChest(join("alice", 0), "[private]", "bob");
        Path dataFile = GAME_DIR.resolve("world/data/private-chests.dat");
        // Polls the data file through PersistenceEngine, treating a read failure as an empty map,
        // until the new chest appears, so the lock is on disk before the restart.
        await(() -> PersistenceEngine.loadAsync(dataFile).exceptionally(unreadable -> Map.of()).join().containsKey(chest));

        // Clearing the in-memory database before starting a new server on the same folder leaves
        // the file as the only source of the lock.
        StorageManager.getInstance().getDatabase().clear();
        server = new MinecraftServer(GAME_DIR);
        await(() -> lockAt(chest) != null);
        assertEquals("alice", lockAt(chest).getOwnerName());
        assertEquals(Set.of("bob"), lockAt(chest).getAllowedPlayers());

        // The file is cut to its first 20 bytes. After a restart and a new lock it must still
        // match those bytes exactly, so the unreadable file is kept rather than overwritten.
        byte[] truncated = Arrays.copyOf(Files.readAllBytes(dataFile), 20);
        Files.write(dataFile, truncated);
        server = new MinecraftServer(GAME_DIR);
        lockedChest(join("alice", 0), "[private]");
        // A fixed 300 ms pause gives any save time to run before the file is compared.
        Thread.sleep(300);
        assertArrayEquals(truncated, Files.readAllBytes(dataFile));
    }
}
