// Stand-in for Minecraft's chat Component (not Mojang's code): plain text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) {
        return new Literal(text);
    }

    record Literal(String getString) implements Component {
        @Override
        public String toString() {
            return getString;
        }
    }
}
