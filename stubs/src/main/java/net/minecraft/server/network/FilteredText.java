// Stand-in for Minecraft's FilteredText (not Mojang's code): a line a player wrote.
package net.minecraft.server.network;

public record FilteredText(String raw) {
    public static FilteredText passThrough(String text) {
        return new FilteredText(text);
    }
}
