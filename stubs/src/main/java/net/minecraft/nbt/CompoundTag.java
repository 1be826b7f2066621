// Stand-in for Minecraft's CompoundTag (not Mojang's code): named values (Boolean, Integer, Long, String or a Tag).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Tag tag) { values.put(key, tag); }
    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public String getStringOr(String key, String fallback) { return get(key, String.class, fallback); }
    public int getIntOr(String key, int fallback) { return get(key, Integer.class, fallback); }
    public long getLongOr(String key, long fallback) { return get(key, Long.class, fallback); }
    public boolean getBooleanOr(String key, boolean fallback) { return get(key, Boolean.class, fallback); }
    public CompoundTag getCompoundOrEmpty(String key) { return get(key, CompoundTag.class, new CompoundTag()); }
    public ListTag getListOrEmpty(String key) { return get(key, ListTag.class, new ListTag()); }

    /**
     * A number stored as another type gives the fallback here, so putInt then getLongOr returns
     * the fallback; Minecraft converts between numeric tags.
     */
    private <T> T get(String key, Class<T> type, T fallback) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : fallback;
    }
}
