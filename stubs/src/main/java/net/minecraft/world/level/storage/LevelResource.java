// Stand-in for Minecraft's LevelResource (not Mojang's code): a folder of the world.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource DATA = new LevelResource("data");

    public String getId() {
        return id;
    }
}
