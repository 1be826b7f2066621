// Stand-in for Minecraft's StringTag (not Mojang's code).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }
}
