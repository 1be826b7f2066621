// Stand-in for Minecraft's HopperBlock (not Mojang's code): FACING is where it pushes items.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.properties.Property;

public class HopperBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing");

    public HopperBlock(String id) {
        super(id, HopperBlockEntity::new);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.DOWN));
    }
}
