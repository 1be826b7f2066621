package viper.chests.mixin;

import net.minecraft.class_1269;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3225;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import viper.chests.handler.ProtectionHandler;

@Mixin(class_3225.class)
public class ServerPlayerInteractionManagerMixin {

    @Inject(method = "tryPlaceBlock", at = @At("HEAD"), cancellable = true)
    private void onTryPlaceBlock(class_1838 context, CallbackInfoReturnable<class_1269> cir) {
        class_3222 player = (class_3222) context.method_8036();
        if (player == null)
            return;

        // Target position: the hit block offset towards the clicked side
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        class_1937 world = context.method_8045();

        // Check if placing inside protected area
        class_2680 state = world.method_8320(pos); // Block state currently at the target position

        class_1269 result = ProtectionHandler.onBlockPlace(world, player, pos, state);
        if (result == class_1269.field_5814) {
            cir.setReturnValue(class_1269.field_5814);
        }
    }
}
