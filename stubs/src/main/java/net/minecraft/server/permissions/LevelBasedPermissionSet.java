// Stand-in for Minecraft's LevelBasedPermissionSet (not Mojang's code).
package net.minecraft.server.permissions;

public record LevelBasedPermissionSet(PermissionLevel level) implements PermissionSet {
}
