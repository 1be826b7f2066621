// Stand-in for Minecraft's SignText (not Mojang's code): the four lines of one side of a sign.
package net.minecraft.world.level.block.entity;

import java.util.List;

import net.minecraft.network.chat.Component;

public record SignText(List<Component> messages) {
    public Component getMessage(int line, boolean filtered) {
        return line < messages.size() ? messages.get(line) : Component.literal("");
    }
}
