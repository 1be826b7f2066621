/*
 * Holds the mod's shared constants: its namespace, the block types it lists as containers,
 * bracketed marker strings, a team prefix and a data file name. It also has a helper that builds
 * identifiers in the mod's namespace.
 */
package viper.chests.util;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Constants {
    public static final String MOD_ID = "viper-private-chests";

    /**
     * Set.of makes an immutable set, so the list is fixed when the class loads and any attempt to
     * add to it throws.
     */
    public static final Set<Block> CONTAINER_BLOCKS = Set.of(
        Blocks.CHEST,
        Blocks.TRAPPED_CHEST,
        Blocks.BARREL,
        Blocks.SHULKER_BOX,
        Blocks.CRAFTER,
        Blocks.DISPENSER,
        Blocks.DROPPER,
        Blocks.CHISELED_BOOKSHELF
    );

    public static final String MARKER_PRIVATE = "[private]";
    public static final String MARKER_PUBLIC = "[public]";
    public static final String MARKER_TRUSTED = "[trusted]";
    public static final String MARKER_REDSTONE = "[redstone]";
    public static final String MARKER_HOPPER = "[hopper]";
    public static final String MARKER_DEPOSIT = "[deposit]";
    public static final String MARKER_DISPLAY = "[display]";

    public static final String TEAM_PREFIX = "team:";

    public static final String DATA_FILE_NAME = "private-chests.dat";

    /**
     * For example, id("x") gives an identifier with namespace viper-private-chests and path x.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
