// Stand-in for Minecraft's Hopper (not Mojang's code): a container that pulls from the block above it.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.Container;

public interface Hopper extends Container {
    double getLevelX();

    double getLevelY();

    double getLevelZ();
}
