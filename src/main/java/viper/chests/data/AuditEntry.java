/*
 * Immutable record of one action on a lock: when, what, by whom and any detail. It converts to and
 * from an NBT compound so ContainerLock can save its history.
 */
package viper.chests.data;

import net.minecraft.nbt.CompoundTag;

public record AuditEntry(long timestamp, String action, String player, String detail) {
    private static final String TIMESTAMP = "timestamp";
    private static final String ACTION = "action";
    private static final String PLAYER = "player";
    private static final String DETAIL = "detail";

    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putLong(TIMESTAMP, timestamp);
        tag.putString(ACTION, action);
        tag.putString(PLAYER, player);
        tag.putString(DETAIL, detail);
        return tag;
    }

    /**
     * Absent keys fall back to time zero and empty strings, so a partial tag still yields an
     * entry.
     */
    public static AuditEntry fromNbt(CompoundTag tag) {
        return new AuditEntry(
            tag.getLongOr(TIMESTAMP, 0L),
            tag.getStringOr(ACTION, ""),
            tag.getStringOr(PLAYER, ""),
            tag.getStringOr(DETAIL, "")
        );
    }

    /**
     * The factories stamp the current wall-clock milliseconds; only modified carries a detail, and
     * its action reads modify.
     */
    public static AuditEntry access(String player) {
        return new AuditEntry(System.currentTimeMillis(), "access", player, "");
    }

    public static AuditEntry denied(String player) {
        return new AuditEntry(System.currentTimeMillis(), "denied", player, "");
    }

    public static AuditEntry modified(String player, String detail) {
        return new AuditEntry(System.currentTimeMillis(), "modify", player, detail);
    }
}
