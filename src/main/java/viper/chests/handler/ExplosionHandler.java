package viper.chests.handler;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Handles explosion protection.
 * Removes protected blocks from explosion destruction lists.
 */
public class ExplosionHandler {

    /**
     * Filters an explosion's affected block list, removing any protected blocks.
     * @param level The world
     * @param affectedBlocks The list of blocks targeted for destruction (modifiable)
     */
    public static void filterProtectedBlocks(ServerLevel level, List<BlockPos> affectedBlocks) {
        // Removes entries in place, so both locked containers and the signs attached to them
        // survive the blast.
        affectedBlocks.removeIf(pos -> ProtectionHandler.isProtected(level, pos));
    }
}
