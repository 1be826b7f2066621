/*
 * Decides whether hopper item movement should stop because a neighboring container is locked.
 * shouldAbortHopperTransfer checks both the block the hopper faces and the block above it.
 * shouldAbortHopperExtraction checks only the block above a hopper given by coordinates. Both
 * decide through blocksHopper.
 */
package viper.chests.handler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.Hopper;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

import viper.chests.data.ContainerLock;
import viper.chests.data.LockType;

public class HopperHandler {

    public static boolean shouldAbortHopperTransfer(HopperBlockEntity hopper) {
        Level level = hopper.getLevel();
        if (level == null) return false;

        BlockPos hopperPos = hopper.getBlockPos();
        // The output container is the block that the hopper's FACING property points to.
        BlockPos outputPos = hopperPos.relative(hopper.getBlockState().getValue(HopperBlock.FACING));
        BlockPos inputPos = hopperPos.above();

        ContainerLock outputLock = ProtectionHandler.getContainerLock(level, outputPos);
        ContainerLock inputLock = ProtectionHandler.getContainerLock(level, inputPos);

        return blocksHopper(outputLock) || blocksHopper(inputLock);
    }

    public static boolean shouldAbortHopperExtraction(Level level, Hopper hopper) {
        // BlockPos.containing floors the coordinates, so the source is the block one unit above
        // the hopper.
        BlockPos sourcePos = BlockPos.containing(hopper.getLevelX(), hopper.getLevelY() + 1.0, hopper.getLevelZ());
        ContainerLock sourceLock = ProtectionHandler.getContainerLock(level, sourcePos);
        return blocksHopper(sourceLock);
    }

    private static boolean blocksHopper(ContainerLock lock) {
        // Null and UNLOCKED never block. Any other type, PUBLIC included, blocks unless the lock
        // allows hoppers.
        return lock != null && lock.getType() != LockType.UNLOCKED && !lock.isAllowHopper();
    }
}
