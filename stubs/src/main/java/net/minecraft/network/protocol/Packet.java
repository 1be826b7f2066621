// Stand-in for Minecraft's network Packet (not Mojang's code).
package net.minecraft.network.protocol;

public interface Packet {
}
