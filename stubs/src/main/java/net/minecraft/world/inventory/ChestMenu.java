// Stand-in for Minecraft's ChestMenu (not Mojang's code): a slot for each of the container's slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(int containerId, Inventory inventory, Container container) {
        super(MenuType.GENERIC_9x3, containerId);
        for (int i = 0; i < container.getContainerSize(); i++) {
            addSlot(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
    }

    /**
     * Shift-click moves nothing in this stub; Minecraft moves the stack between chest and
     * inventory.
     */
    @Override public ItemStack quickMoveStack(Player player, int slot) { return ItemStack.EMPTY; }
    @Override public boolean stillValid(Player player) { return true; }
}
