// Stand-in for Minecraft's ChestType (not Mojang's code).
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
    SINGLE, LEFT, RIGHT
}
