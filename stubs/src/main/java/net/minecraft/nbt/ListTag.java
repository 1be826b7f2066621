// Stand-in for Minecraft's ListTag (not Mojang's code).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Optional;

public class ListTag extends ArrayList<Tag> implements Tag {
    /**
     * An out-of-range index throws here; Minecraft returns empty.
     */
    public Optional<String> getString(int index) {
        return get(index) instanceof StringTag tag ? Optional.of(tag.value()) : Optional.empty();
    }

    public Optional<CompoundTag> getCompound(int index) {
        return get(index) instanceof CompoundTag tag ? Optional.of(tag) : Optional.empty();
    }

    public CompoundTag getCompoundOrEmpty(int index) {
        return getCompound(index).orElseGet(CompoundTag::new);
    }
}
