// Stand-in for Minecraft's SoundEvent (not Mojang's code).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
