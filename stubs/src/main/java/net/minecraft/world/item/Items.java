// Stand-in for Minecraft's Items (not Mojang's code).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = new Item("minecraft:air");
    public static final Item CHEST = new BlockItem(Blocks.CHEST);
    public static final Item BARREL = new BlockItem(Blocks.BARREL);
    /**
     * Plain Item here; Minecraft's places an ender chest block.
     */
    public static final Item ENDER_CHEST = new Item("minecraft:ender_chest");
    public static final Item FEATHER = new Item("minecraft:feather");
}
