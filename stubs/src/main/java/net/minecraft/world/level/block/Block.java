// Stand-in for Minecraft's Block (not Mojang's code): an id, a default state and the block entity it carries.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final BiFunction<BlockPos, BlockState, BlockEntity> blockEntity;
    private BlockState defaultState = new BlockState(this, Map.of());

    public Block(String id, BiFunction<BlockPos, BlockState, BlockEntity> blockEntity) {
        this.id = "minecraft:" + id;
        this.blockEntity = blockEntity;
    }

    protected void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntity == null ? null : blockEntity.apply(pos, state);
    }

    @Override
    public String toString() {
        // Gives the bare id, while Minecraft's Block prints it as Block{id}.
        return id;
    }
}
