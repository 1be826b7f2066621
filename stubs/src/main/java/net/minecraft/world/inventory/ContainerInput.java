// Stand-in for Minecraft's ContainerInput, the kind of a click in a menu (not Mojang's code).
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP, QUICK_MOVE
}
