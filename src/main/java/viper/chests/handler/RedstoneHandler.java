/*
 * Sends a signal to redstone wire and lamps touching a container when an intruder is denied
 * access.
 */
package viper.chests.handler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class RedstoneHandler {

    public static void sendIntruderPulse(Level world, BlockPos containerPos) {
        // Each of the six neighboring blocks is checked.
        for (Direction dir : Direction.values()) {
            BlockPos neighbor = containerPos.relative(dir);
            BlockState neighborState = world.getBlockState(neighbor);

            if (neighborState.getBlock() == Blocks.REDSTONE_WIRE) {
                // Wire gets level event 1503 with data 15 at its own position.
                world.levelEvent(1503, neighbor, 15);
            }

            if (neighborState.getBlock() == Blocks.REDSTONE_LAMP) {
                // Lamps get a tick scheduled with zero delay.
                world.scheduleTick(neighbor, Blocks.REDSTONE_LAMP, 0);
            }
        }
    }
}
