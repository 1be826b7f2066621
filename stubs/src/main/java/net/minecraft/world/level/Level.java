// Stand-in for Minecraft's Level (not Mojang's code): blocks, block entities, and level events kept and printed.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final RandomSource random = RandomSource.create();
    public final List<String> events = new ArrayList<>();

    public boolean isClientSide() {
        // Always false here, unlike Minecraft's client levels.
        return false;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        // A new block entity replaces the old on every set; Minecraft keeps one for the same
        // block.
        BlockEntity blockEntity = state.getBlock().newBlockEntity(pos, state);
        if (blockEntity == null) {
            blockEntities.remove(pos);
        } else {
            blockEntity.setLevel(this);
            blockEntities.put(pos, blockEntity);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        keep("level event " + type + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + ", data " + data);
    }

    /**
     * Only records the tick, which Minecraft would later run.
     */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        keep("tick of " + block + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " in " + delay);
    }

    private void keep(String event) {
        events.add(event);
        System.out.println("[level] " + event);
    }

    public RandomSource getRandom() {
        return random;
    }
}
