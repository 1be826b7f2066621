// Stand-in for Minecraft's ClientboundSetActionBarTextPacket (not Mojang's code).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetActionBarTextPacket(Component text) implements Packet {
}
