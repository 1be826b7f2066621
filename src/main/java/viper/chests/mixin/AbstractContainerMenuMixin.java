/*
 * Runs at the start of each menu click and cancels the click when the clicked slot belongs to a
 * block entity whose lock forbids that click. The lock is found through ProtectionHandler by the
 * block's level and position. The click counts as a take or a deposit by comparing the slot's
 * stack with the carried one. A refusal sends the owner's name to the player through PacketHelper.
 */
package viper.chests.mixin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import viper.chests.data.ContainerLock;
import viper.chests.data.LockType;
import viper.chests.data.TrustManager;
import viper.chests.handler.ProtectionHandler;
import viper.chests.network.PacketHelper;

/**
 * Mixin for AbstractContainerMenu.
 * Enforces deposit and display boxes: who may put items into a locked container and who may take them out.
 */
@Mixin(AbstractContainerMenu.class)
public class AbstractContainerMenuMixin {

    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    private void onClicked(int slotIndex, int button, ContainerInput input, Player player, CallbackInfo ci) {
        AbstractContainerMenu self = (AbstractContainerMenu)(Object) this;
        // Negative or out-of-range slot indexes and non-server players are let through before any
        // slot is read.
        if (!(player instanceof ServerPlayer serverPlayer) || slotIndex < 0 || slotIndex >= self.slots.size()) return;
        // Only slots backed by a block entity are checked, so the player's own inventory slots in
        // the same menu pass untouched.
        if (!(self.slots.get(slotIndex).container instanceof BlockEntity container)) return;

        ContainerLock lock = ProtectionHandler.getContainerLock(container.getLevel(), container.getBlockPos());
        if (lock == null || lock.getType() == LockType.UNLOCKED) return;

        ItemStack inSlot = self.slots.get(slotIndex).getItem();
        // A click is a take when nothing is carried, or when the slot holds a different item than
        // the carried one. Otherwise, carrying into an empty slot or onto the same item, it is a
        // deposit. For example, carrying a chest onto a slot holding a feather is a take and needs
        // canExtract.
        boolean allowed = self.getCarried().isEmpty() || !inSlot.isEmpty() && !ItemStack.isSameItemSameComponents(inSlot, self.getCarried())
            ? lock.canExtract(player.getUUID(), player.getName().getString(),
                TrustManager.getTrustedFriends(lock.getOwnerUuid()), ProtectionHandler.getTeamMembers(serverPlayer, lock))
            : lock.canDeposit(player.getUUID());
        if (!allowed) {
            PacketHelper.sendDenyFeedback(serverPlayer, lock.getOwnerName());
            // Cancelling at HEAD skips the whole vanilla click, so neither the slot nor the
            // carried stack changes.
            ci.cancel();
        }
    }
}
