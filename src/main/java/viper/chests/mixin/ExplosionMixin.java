package viper.chests.mixin;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ServerExplosion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import viper.chests.handler.ExplosionHandler;

/**
 * Mixin for ServerExplosion.
 * Protects locked blocks from explosion destruction.
 */
@Mixin(ServerExplosion.class)
public class ExplosionMixin {

    /**
     * Runs at HEAD, before any block is destroyed. The handler must remove entries from this same
     * list, because the explosion then iterates it.
     */
    @Inject(method = "interactWithBlocks", at = @At("HEAD"))
    private void filterProtectedBlocks(List<BlockPos> affectedBlocks, CallbackInfo ci) {
        // Remove protected positions before the explosion acts on the blocks
        ServerExplosion self = (ServerExplosion)(Object) this;
        ExplosionHandler.filterProtectedBlocks(self.level(), affectedBlocks);
    }
}
