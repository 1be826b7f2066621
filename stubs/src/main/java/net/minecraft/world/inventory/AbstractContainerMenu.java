// Stand-in for Minecraft's AbstractContainerMenu (not Mojang's code): slots, and the stack the player carries.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.containerId = containerId;
        this.menuType = menuType;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public MenuType<?> getType() { return menuType; }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack carried) { this.carried = carried; }

    public abstract ItemStack quickMoveStack(Player player, int slot);

    public abstract boolean stillValid(Player player);

    /** A click swaps the slot's stack with the carried one. */
    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
        // Button and input are ignored, unlike Minecraft, whose clicks differ by input kind.
        Slot slot = slots.get(slotIndex);
        ItemStack taken = slot.getItem();
        slot.set(carried);
        carried = taken;
    }
}
