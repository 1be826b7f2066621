/*
 * Hooks into the server's block placement so a protection check runs before any block is placed,
 * and turns the placement into a failure when the check refuses it.
 */
package viper.chests.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import viper.chests.handler.ProtectionHandler;

@Mixin(ServerPlayerGameMode.class)
public class ServerPlayerInteractionManagerMixin {

    /**
     * Runs at the start of the target method; cancellable is needed so setReturnValue can end it
     * early.
     */
    @Inject(method = "tryPlaceBlock", at = @At("HEAD"), cancellable = true)
    private void onTryPlaceBlock(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {
        // A null player casts without error and is caught below, leaving the placement unchecked.
        ServerPlayer player = (ServerPlayer) context.getPlayer();
        if (player == null)
            return;

        // Target position: the hit block offset towards the clicked side
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        // A click on the top face of the block at (10, 64, 5) gives pos (10, 65, 5).
        Level world = context.getLevel();

        // Check if placing inside protected area
        BlockState state = world.getBlockState(pos); // Block state currently at the target position

        InteractionResult result = ProtectionHandler.onBlockPlace(world, player, pos, state);
        // Any other result leaves the callback alone, so normal placement continues.
        if (result == InteractionResult.FAIL) {
            cir.setReturnValue(InteractionResult.FAIL);
        }
    }
}
