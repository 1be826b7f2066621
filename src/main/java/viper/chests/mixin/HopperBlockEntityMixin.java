/*
 * Hooks the start of two static HopperBlockEntity methods so HopperHandler can veto hopper
 * transfers. When the handler says to abort, setReturnValue(false) makes the method return at once
 * without running its body; otherwise the method runs unchanged.
 */
package viper.chests.mixin;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.Hopper;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import viper.chests.handler.HopperHandler;

/**
 * Mixin for HopperBlockEntity.
 * Stops hoppers from moving items into or out of locked containers.
 */
@Mixin(HopperBlockEntity.class)
public class HopperBlockEntityMixin {

    /**
     * A veto here stops tryMoveItems as a whole, so the hopper neither pushes nor pulls on that
     * attempt.
     */
    @Inject(method = "tryMoveItems", at = @At("HEAD"), cancellable = true)
    private static void onTryMoveItems(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper,
                                       BooleanSupplier suckInItems, CallbackInfoReturnable<Boolean> cir) {
        if (HopperHandler.shouldAbortHopperTransfer(hopper)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * suckInItems is also called outside tryMoveItems, by hopper minecarts, so pulling is checked
     * again here with the level.
     */
    @Inject(method = "suckInItems", at = @At("HEAD"), cancellable = true)
    private static void onSuckInItems(Level level, Hopper hopper, CallbackInfoReturnable<Boolean> cir) {
        if (HopperHandler.shouldAbortHopperExtraction(level, hopper)) {
            cir.setReturnValue(false);
        }
    }
}
