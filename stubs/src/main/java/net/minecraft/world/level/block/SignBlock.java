// Stand-in for Minecraft's SignBlock (not Mojang's code).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.SignBlockEntity;

public class SignBlock extends Block {
    public SignBlock(String id) {
        super(id, SignBlockEntity::new);
    }
}
