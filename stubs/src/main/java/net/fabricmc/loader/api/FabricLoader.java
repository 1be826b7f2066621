// Stand-in for Fabric Loader (not Fabric's code): the game folder, and the mods' main entrypoints.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.StandInLauncher;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("");
    private boolean launched;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** The game's start: the first call sets the game folder and runs the mods' main entrypoints. */
    public synchronized void launch(Path gameDir) throws Exception {
        if (launched) return;
        launched = true;
        this.gameDir = gameDir;
        for (JsonObject mod : StandInLauncher.modJsons()) {
            if (!mod.has("entrypoints")) continue;
            // Entries must be plain class names here; Fabric also takes adapter objects and member
            // references.
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
    }
}
