// Stand-in for Minecraft's ItemStack (not Mojang's code): an item, a count and data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return item; }
    public int getCount() { return count; }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public void shrink(int amount) { count -= amount; }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && a.components.equals(b.components);
    }

    public ItemStack copyWithCount(int count) {
        // Drops the components, unlike Minecraft, whose copyWithCount keeps them.
        return new ItemStack(item, count);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) components.put(type, value);
    }

    public InteractionResult useOn(UseOnContext context) {
        return item.useOn(context);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
