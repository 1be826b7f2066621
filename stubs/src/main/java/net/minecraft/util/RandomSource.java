// Stand-in for Minecraft's RandomSource (not Mojang's code).
package net.minecraft.util;

import java.util.Random;

@FunctionalInterface
public interface RandomSource {
    long nextLong();

    static RandomSource create() {
        return new Random()::nextLong;
    }
}
