// Stand-in for Minecraft's ServerGamePacketListenerImpl (not Mojang's code): keeps and prints what a player is sent.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    private final String playerName;
    public final List<Packet> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(String playerName) {
        this.playerName = playerName;
    }

    public void send(Packet packet) {
        sent.add(packet);
        System.out.println("[to " + playerName + "] " + packet);
    }
}
