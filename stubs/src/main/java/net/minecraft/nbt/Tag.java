// Stand-in for Minecraft's NBT Tag (not Mojang's code).
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
}
