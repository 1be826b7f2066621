// Stand-in for Minecraft's CommandBuildContext (not Mojang's code).
package net.minecraft.commands;

/**
 * Empty here; Minecraft's gives the registry lookups that argument types use.
 */
public interface CommandBuildContext {
}
