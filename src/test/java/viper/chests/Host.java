/*
 * Shared fixture for the tests. A static initializer makes a temporary game folder, starts a
 * MinecraftServer on it and waits for StorageManager to finish loading before any test runs. The
 * helpers then act as players would: joining, placing blocks and signs, using blocks and running
 * commands. State is read back through the lock database, the messages sent to a player and files
 * on disk. All fields are static, so the test classes share one server, world and database and
 * keep apart by placing blocks at fresh positions.
 */
package viper.chests;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.FilteredText;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import viper.chests.data.ContainerLock;
import viper.chests.data.StorageManager;

/** The tests' game: a stand-in server on one game folder, started as the game starts it, and what players do. */
final class Host {
    static final Path GAME_DIR;
    static MinecraftServer server;
    /**
     * Counter for place(Block). Each call moves 100 blocks further along X, so one test's blocks
     * and their neighbours stay clear of another's.
     */
    private static int spots;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("viper-test");
            server = new MinecraftServer(GAME_DIR);
        } catch (Exception e) {
            // Wrapping in ExceptionInInitializerError fails class loading, so every test that uses
            // Host fails if the server cannot start.
            throw new ExceptionInInitializerError(e);
        }
        // Blocks class initialisation until StorageManager reports itself loaded, for up to five
        // seconds.
        await(() -> StorageManager.getInstance().isLoaded());
    }

    static ServerLevel level() {
        return server.overworld();
    }

    static ServerPlayer join(String name, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(server, name, permissionLevel);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** A block at a place of its own. */
    static BlockPos place(Block block) {
        // Pre-increment gives X 100, 200, 300 and so on for successive calls, always at Y 64 and Z
        // 0. Tests rely on that when they type "X 64 0" into commands.
        return place(new BlockPos(100 * ++spots, 64, 0), block);
    }

    static BlockPos place(BlockPos pos, Block block) {
        level().setBlockAndUpdate(pos, block.defaultBlockState());
        return pos;
    }

    /** A wall sign on the block's south face, one side written by the player. */
    static BlockPos sign(ServerPlayer writer, BlockPos block, boolean front, String... lines) {
        // The sign goes one block south and faces south, so it hangs on the block's south face.
        BlockPos sign = block.relative(Direction.SOUTH);
        level().setBlockAndUpdate(sign, Blocks.OAK_WALL_SIGN.defaultBlockState().setValue(WallSignBlock.FACING, Direction.SOUTH));
        ((SignBlockEntity) level().getBlockEntity(sign)).updateSignText(writer, front,
            Arrays.stream(lines).map(FilteredText::passThrough).toList());
        return sign;
    }

    static BlockPos lockedChest(ServerPlayer owner, String... lines) {
        BlockPos chest = place(Blocks.CHEST);
        sign(owner, chest, true, lines);
        return chest;
    }

    static InteractionResult use(ServerPlayer player, BlockPos pos) {
        // The hit is at the block's centre on its top face, as a click from above would be.
        return player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    static void run(ServerPlayer player, String command) {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    /** What the player was sent since the last look. */
    static String seen(ServerPlayer player) {
        // Snapshot, then clear, so each call returns only what arrived since the previous one and
        // assertions cannot match older messages.
        String seen = player.connection.sent.toString();
        player.connection.sent.clear();
        return seen;
    }

    static ContainerLock lockAt(BlockPos pos) {
        return StorageManager.getInstance().getDatabase().get(pos);
    }

    /** The file's text, or nothing while it isn't written. */
    static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException notYetWritten) {
            // A missing or unreadable file reads as the empty string, which lets await poll a file
            // until its content appears.
            return "";
        }
    }

    static void await(BooleanSupplier condition) {
        // Spins for up to 5000 ms. The final assertTrue re-checks the condition, so a late success
        // still passes and a timeout fails with "timed out".
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Thread.onSpinWait();
        assertTrue(condition.getAsBoolean(), "timed out");
    }
}
