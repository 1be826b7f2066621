// Stand-in for Minecraft's server (not Mojang's code): starting it launches the mods and fires SERVER_STARTED.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path gameDir;
    private final ServerLevel overworld = new ServerLevel(this);
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands;
    /** What the console was sent. */
    public final List<Component> consoleMessages = new ArrayList<>();

    public MinecraftServer(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        FabricLoader.getInstance().launch(gameDir);
        this.commands = new Commands();
        // SERVER_STARTED fires inside the constructor here and nothing ticks afterwards, while
        // Minecraft fires it on its server thread once startup finishes.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public Path getWorldPath(LevelResource resource) {
        return gameDir.resolve("world").resolve(resource.getId());
    }

    public ServerLevel overworld() { return overworld; }
    public ServerScoreboard getScoreboard() { return scoreboard; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null);
    }

    /**
     * Minecraft only logs this, but the stub also keeps it in consoleMessages.
     */
    public void sendSystemMessage(Component message) {
        consoleMessages.add(message);
        System.out.println("[console] " + message);
    }
}
