// Stand-in for Minecraft's Item (not Mojang's code): toString gives the item's id.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
    private final String id;

    public Item(String id) {
        this.id = id;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        return id;
    }
}
