// Stand-in for Minecraft's ServerScoreboard (not Mojang's code): teams by their name.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.scores.Team;

public class ServerScoreboard {
    private final Map<String, Team> teams = new HashMap<>();

    public Team addPlayerTeam(String name) {
        return teams.computeIfAbsent(name, teamName -> new Team());
    }

    /** The team with this name. */
    public Team getPlayerTeam(String teamName) {
        return teams.get(teamName);
    }
}
