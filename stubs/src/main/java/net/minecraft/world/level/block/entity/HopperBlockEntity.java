// Stand-in for Minecraft's HopperBlockEntity (not Mojang's code): a tick pushes one item and pulls one.
package net.minecraft.world.level.block.entity;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.state.BlockState;

public class HopperBlockEntity extends BaseContainerBlockEntity implements Hopper {
    public HopperBlockEntity(BlockPos pos, BlockState blockState) {
        super(pos, blockState, 5);
    }

    @Override public double getLevelX() { return worldPosition.getX() + 0.5; }
    @Override public double getLevelY() { return worldPosition.getY() + 0.5; }
    @Override public double getLevelZ() { return worldPosition.getZ() + 0.5; }

    public static void pushItemsTick(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
        // No cooldown or enabled check; Minecraft waits eight ticks after a move.
        tryMoveItems(level, pos, state, hopper, () -> suckInItems(level, hopper));
    }

    private static boolean tryMoveItems(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper, BooleanSupplier suckInItems) {
        boolean moved = ejectItems(level, pos, hopper);
        return suckInItems.getAsBoolean() || moved;
    }

    private static boolean ejectItems(Level level, BlockPos pos, HopperBlockEntity hopper) {
        BlockPos target = pos.relative(hopper.getBlockState().getValue(HopperBlock.FACING));
        return level.getBlockEntity(target) instanceof Container container && moveOne(hopper, container);
    }

    public static boolean suckInItems(Level level, Hopper hopper) {
        BlockPos source = BlockPos.containing(hopper.getLevelX(), hopper.getLevelY() + 1.0, hopper.getLevelZ());
        // Only containers above; Minecraft also picks up item entities.
        return level.getBlockEntity(source) instanceof Container container && moveOne(container, hopper);
    }

    /** Moves one item of the first stack into the first empty slot. */
    private static boolean moveOne(Container from, Container to) {
        for (int i = 0; i < from.getContainerSize(); i++) {
            for (int j = 0; j < to.getContainerSize() && !from.getItem(i).isEmpty(); j++) {
                // Only empty slots take the item; Minecraft also tops up matching stacks.
                if (to.getItem(j).isEmpty()) {
                    to.setItem(j, from.getItem(i).copyWithCount(1));
                    from.getItem(i).shrink(1);
                    return true;
                }
            }
        }
        return false;
    }
}
