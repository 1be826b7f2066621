// Stand-in for Minecraft's team (not Mojang's code): the names of its players.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashSet;

public class Team {
    private final Collection<String> players = new HashSet<>();

    public Collection<String> getPlayers() {
        return players;
    }
}
