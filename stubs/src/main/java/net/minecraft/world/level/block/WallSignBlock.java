// Stand-in for Minecraft's WallSignBlock (not Mojang's code): FACING points away from the block it hangs on.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public class WallSignBlock extends SignBlock {
    public static final Property<Direction> FACING = new Property<>("facing");

    public WallSignBlock(String id) {
        super(id);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }
}
