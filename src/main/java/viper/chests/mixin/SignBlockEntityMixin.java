/*
 * After a sign's text is stored through updateSignText, passes the editing server-side player and
 * the sign's position to SignHandler.tryProcessSign, which checks the keyword lines and may lock
 * the attached container.
 */
package viper.chests.mixin;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.FilteredText;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.SignBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import viper.chests.handler.SignHandler;

/**
 * Mixin for SignBlockEntity.
 * Detects when a sign's text is set and checks for lock keywords.
 */
@Mixin(SignBlockEntity.class)
public class SignBlockEntityMixin {

    /**
     * TAIL injection, so the handler reads the newly written lines rather than the old ones.
     */
    @Inject(
        method = "updateSignText",
        at = @At("TAIL")
    )
    private void processLockAfterEdit(
        Player player,
        boolean front,
        List<FilteredText> messages,
        CallbackInfo ci
    ) {
        if (player instanceof ServerPlayer serverPlayer) {
            SignBlockEntity sign = (SignBlockEntity)(Object) this;
            // The handler's boolean result is discarded; the sign edit itself completes either
            // way.
            SignHandler.tryProcessSign(serverPlayer, sign.getBlockPos());
        }
    }
}
