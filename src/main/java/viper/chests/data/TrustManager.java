/*
 * Keeps each player's trusted-friend names, keyed by UUID, in a static concurrent map mirrored to
 * a pretty-printed JSON file in the config directory. init must run first, since load and save
 * both use the path it sets. Names are lowercased when loaded or added, matching how checkAccess
 * looks them up. Each add or remove rewrites the whole file on a new virtual thread.
 */
package viper.chests.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import viper.chests.ViperPrivateChests;

public class TrustManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Values are concurrent sets, so a save can copy them while names are being added or removed.
     */
    private static final Map<UUID, Set<String>> TRUST_PROFILES = new ConcurrentHashMap<>();
    private static Path dataFile;

    public static void init() {
        dataFile = FabricLoader.getInstance().getConfigDir().resolve("private-chests-trust.json");
        load();
    }

    /**
     * A missing file or a JSON null leaves current profiles untouched; otherwise the map is
     * cleared and rebuilt from the file.
     */
    public static void load() {
        if (Files.exists(dataFile)) {
            try {
                String json = Files.readString(dataFile);
                Map<String, List<String>> raw = GSON.fromJson(json, new TypeToken<Map<String, List<String>>>() {}.getType());
                if (raw != null) {
                    TRUST_PROFILES.clear();
                    for (Map.Entry<String, List<String>> entry : raw.entrySet()) {
                        UUID uuid = UUID.fromString(entry.getKey());
                        Set<String> friends = ConcurrentHashMap.newKeySet();
                        for (String f : entry.getValue()) {
                            friends.add(f.toLowerCase());
                        }
                        TRUST_PROFILES.put(uuid, friends);
                    }
                }
            } catch (IOException e) {
                ViperPrivateChests.LOGGER.error("Failed to load trust data", e);
            }
        }
    }

    public static void saveAsync() {
        // Each call gets its own virtual thread; the synchronized save runs them one at a time,
        // each writing the whole map as it stands.
        Thread.startVirtualThread(TrustManager::save);
    }

    private static synchronized void save() {
        try {
            Files.createDirectories(dataFile.getParent());
            Map<String, List<String>> raw = new HashMap<>();
            for (Map.Entry<UUID, Set<String>> entry : TRUST_PROFILES.entrySet()) {
                raw.put(entry.getKey().toString(), new ArrayList<>(entry.getValue()));
            }
            String json = GSON.toJson(raw);
            Files.writeString(dataFile, json);
        } catch (IOException e) {
            ViperPrivateChests.LOGGER.error("Failed to save trust data", e);
        }
    }

    /**
     * Returns the live set, or an immutable empty set for a player with no profile.
     */
    public static Set<String> getTrustedFriends(UUID playerUuid) {
        return TRUST_PROFILES.getOrDefault(playerUuid, Collections.emptySet());
    }

    public static void addTrusted(UUID playerUuid, String friendName) {
        // The profile is created on first use; re-adding a present name changes nothing but still
        // saves.
        TRUST_PROFILES.computeIfAbsent(playerUuid, k -> ConcurrentHashMap.newKeySet()).add(friendName.toLowerCase());
        saveAsync();
    }

    public static void removeTrusted(UUID playerUuid, String friendName) {
        // A player with no profile skips the save; removing an absent name still saves.
        Set<String> friends = TRUST_PROFILES.get(playerUuid);
        if (friends != null) {
            friends.remove(friendName.toLowerCase());
            saveAsync();
        }
    }

    public static void listTrusted(UUID playerUuid) {
        // Only online players get a reply; names appear in the set's unsorted iteration order.
        ServerPlayer player = ViperPrivateChests.getServer().getPlayerList().getPlayer(playerUuid);
        if (player == null) return;
        Set<String> friends = getTrustedFriends(playerUuid);
        player.sendSystemMessage(Component.literal(friends.isEmpty()
            ? "§7You don't trust anyone yet."
            : "§7You trust: §f" + String.join(", ", friends)));
    }
}
