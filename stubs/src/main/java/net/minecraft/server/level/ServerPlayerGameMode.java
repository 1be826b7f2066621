// Stand-in for Minecraft's ServerPlayerGameMode (not Mojang's code); ServerPlayer does its use and break.
package net.minecraft.server.level;

public class ServerPlayerGameMode {
}
