// Stand-in for Minecraft's Player (not Mojang's code): a named player with an offline-mode UUID.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private final String name;
    private final UUID uuid;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;
    private double x, y, z;

    public Player(Level level, String name) {
        this.level = level;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public void teleportTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The main hand is fixed at slot 0 here, where Minecraft uses the selected hotbar slot.
     */
    public ItemStack getMainHandItem() {
        return inventory.getItem(0);
    }

    /**
     * The off hand always gives an empty stack in this stub, unlike Minecraft.
     */
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : ItemStack.EMPTY;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(0, stack);
    }
}
