// Stand-in for Minecraft's SignBlockEntity (not Mojang's code): keeps the lines that updateSignText sets.
package net.minecraft.world.level.block.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.FilteredText;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText(List.of());
    private SignText backText = new SignText(List.of());

    public SignBlockEntity(BlockPos pos, BlockState blockState) {
        super(pos, blockState);
    }

    public SignText getFrontText() { return frontText; }
    public SignText getBackText() { return backText; }

    /** A player has finished editing one side of the sign. */
    public void updateSignText(Player player, boolean front, List<FilteredText> lines) {
        SignText text = new SignText(lines.stream().map(line -> Component.literal(line.raw())).toList());
        if (front) frontText = text;
        else backText = text;
    }
}
