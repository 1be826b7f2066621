// Stand-in for Minecraft's SoundEvents (not Mojang's code).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent CHEST_LOCKED = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "block.chest.locked"));
}
