// Stand-in for Minecraft's PermissionSet (not Mojang's code).
package net.minecraft.server.permissions;

public interface PermissionSet {
}
