// Stand-in for Minecraft's NbtAccounter (not Mojang's code): reads are not limited here.
package net.minecraft.nbt;

public final class NbtAccounter {
    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
