// Stand-in for Minecraft's Blocks (not Mojang's code).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;

public final class Blocks {
    public static final Block AIR = new Block("air", null);
    public static final Block STONE = new Block("stone", null);
    public static final Block REDSTONE_WIRE = new Block("redstone_wire", null);
    public static final Block REDSTONE_LAMP = new Block("redstone_lamp", null);
    public static final Block CHEST = new ChestBlock("chest");
    public static final Block TRAPPED_CHEST = new ChestBlock("trapped_chest");
    public static final Block BARREL = container("barrel");
    public static final Block SHULKER_BOX = container("shulker_box");
    public static final Block CRAFTER = container("crafter");
    public static final Block DISPENSER = container("dispenser");
    public static final Block DROPPER = container("dropper");
    public static final Block CHISELED_BOOKSHELF = container("chiseled_bookshelf");
    public static final Block HOPPER = new HopperBlock("hopper");
    public static final Block OAK_WALL_SIGN = new WallSignBlock("oak_wall_sign");

    /**
     * Gives each block 27 slots; Minecraft's dispenser, dropper and crafter hold 9, and a chiseled
     * bookshelf 6.
     */
    private static Block container(String id) {
        return new Block(id, (pos, state) -> new BaseContainerBlockEntity(pos, state, 27));
    }
}
