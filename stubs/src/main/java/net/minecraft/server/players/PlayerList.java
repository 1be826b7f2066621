// Stand-in for Minecraft's PlayerList (not Mojang's code): the players on the server.
package net.minecraft.server.players;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new ConcurrentHashMap<>();

    public void placeNewPlayer(ServerPlayer player) {
        players.put(player.getUUID(), player);
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.get(uuid);
    }
}
