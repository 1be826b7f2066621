// Stand-in for Minecraft's ClientboundOpenScreenPacket (not Mojang's code).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundOpenScreenPacket(int containerId, Component title) implements Packet {
}
