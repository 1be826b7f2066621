/*
 * Decides admin and operator status by checking whether a permission level meets a required level.
 * The admin checks read the required level from the config on every call.
 */
package viper.chests.util;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;

import viper.chests.config.ConfigManager;
import viper.chests.config.ModConfig;

public class PermissionHelper {

    public static boolean isAdmin(ServerPlayer player) {
        ModConfig config = ConfigManager.getConfig();
        // Players whose permission set is not level-based fail this check, so they are never admin
        // here.
        if (player.permissions() instanceof LevelBasedPermissionSet lbs) {
            return lbs.level().isEqualOrHigherThan(PermissionLevel.byId(config.adminPermissionLevel));
        }
        return false;
    }

    /**
     * Player sources use isAdmin, and other sources are checked against their own level.
     */
    public static boolean isAdminSource(CommandSourceStack source) {
        if (source.getPlayer() != null) {
            return isAdmin(source.getPlayer());
        }
        if (source.permissions() instanceof LevelBasedPermissionSet lbs) {
            return lbs.level().isEqualOrHigherThan(PermissionLevel.byId(ConfigManager.getConfig().adminPermissionLevel));
        }
        // Non-player sources without a level-based permission set count as admin
        return true;
    }

    /**
     * The required level comes from the caller, not the config. For example, a level of 2 passes
     * for any player at level 2 or higher.
     */
    public static boolean isOpLevel(ServerPlayer player, int level) {
        if (player.permissions() instanceof LevelBasedPermissionSet lbs) {
            return lbs.level().isEqualOrHigherThan(PermissionLevel.byId(level));
        }
        return false;
    }
}
