// Stand-in for Minecraft's DataComponentType (not Mojang's code): the key of an item stack's component.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
