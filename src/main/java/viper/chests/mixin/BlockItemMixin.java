/*
 * Runs at the start of BlockItem.useOn and, for server-side players only, hands the intended
 * placement position and block to ProtectionHandler.onBlockPlace before vanilla placement runs. A
 * FAIL verdict ends the use with FAIL; any other verdict, and uses with no player, fall through to
 * normal placement.
 */
package viper.chests.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import viper.chests.handler.ProtectionHandler;

/**
 * Mixin for BlockItem - intercepts player trying to place blocks.
 * Lets ProtectionHandler deny the placement.
 */
@Mixin(BlockItem.class)
public class BlockItemMixin {

    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void onUseOn(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {
        // Only check for player block placement
        if (context.getPlayer() == null) return;

        BlockPos pos;
        BlockState state;
        Level world;

        if (context.getPlayer() instanceof ServerPlayer player) {
            // The checked position is the neighbour on the clicked face, e.g. clicking the top
            // face of a block at y=64 checks y=65.
            pos = context.getClickedPos().relative(context.getClickedFace());
            world = context.getLevel();
            BlockItem blockItem = (BlockItem) context.getItemInHand().getItem();
            // Use the block's default state for the placement check
            state = blockItem.getBlock().defaultBlockState();

            InteractionResult result = ProtectionHandler.onBlockPlace(world, player, pos, state);
            if (result == InteractionResult.FAIL) {
                // Setting the return value cancels the rest of useOn, so nothing is placed.
                cir.setReturnValue(InteractionResult.FAIL);
            }
        }
    }
}
