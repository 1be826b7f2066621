// Stand-in for Minecraft's CommandSourceStack (not Mojang's code): a player, or the console (operator level 4).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;

public record CommandSourceStack(MinecraftServer server, ServerPlayer player) {
    public ServerPlayer getPlayer() { return player; }
    public MinecraftServer getServer() { return server; }

    public ServerLevel getLevel() {
        return player != null ? player.level() : server.overworld();
    }

    public PermissionSet permissions() {
        return player != null ? player.permissions() : new LevelBasedPermissionSet(PermissionLevel.OWNERS);
    }

    /**
     * broadcastToAdmins is ignored in this stub; in Minecraft a true value can also show the
     * message to other operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else server.sendSystemMessage(message);
    }
}
