package viper.chests.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import viper.chests.config.ConfigManager;

/**
 * Helper for sending packets and UI feedback to players.
 */
public class PacketHelper {

    /**
     * Sends an action bar message to a player.
     *
     * @param player The player to send to.
     * @param message The message to display.
     */
    public static void sendActionBar(ServerPlayer player, String message) {
        // When the toggle is off, the message is dropped silently and callers get no indication.
        if (!ConfigManager.getConfig().enableActionBarAlerts) {
            return;
        }
        player.connection.send(new ClientboundSetActionBarTextPacket(
            Component.literal(message)
        ));
    }

    /**
     * Sends a locked sound notification to a player.
     *
     * @param player The player to notify.
     */
    public static void sendLockedSound(ServerPlayer player) {
        if (!ConfigManager.getConfig().enableSoundFeedback) {
            return;
        }
        // Sent only to this player at their own position, with volume 1.0 and pitch 1.2. The seed
        // comes from the level's random.
        player.connection.send(new ClientboundSoundPacket(
            Holder.direct(SoundEvents.CHEST_LOCKED),
            SoundSource.BLOCKS,
            player.getX(),
            player.getY(),
            player.getZ(),
            1.0f,
            1.2f,
            player.level().getRandom().nextLong()
        ));
    }

    /**
     * Sends a deny message to a player with sound.
     *
     * @param player The player to notify.
     * @param ownerName The name of the owner who locked it.
     */
    public static void sendDenyFeedback(ServerPlayer player, String ownerName) {
        // The message and the sound each follow their own config toggle, so either may be sent
        // without the other.
        sendActionBar(player, "§cLocked by " + ownerName);
        sendLockedSound(player);
    }

    /**
     * Refreshes a block for a player (client-side visual update).
     * Used to ensure the player sees the correct state.
     *
     * @param player The player to update.
     * @param pos The block position to refresh.
     */
    public static void refreshBlock(ServerPlayer player, BlockPos pos) {
        // Resends the server's current state to overwrite what the client shows. The position is
        // read from the player's own level, so it must be in that dimension.
        Level world = player.level();
        BlockState state = world.getBlockState(pos);
        player.connection.send(new ClientboundBlockUpdatePacket(pos, state));
    }
}
