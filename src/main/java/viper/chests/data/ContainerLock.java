/*
 * Protection record for one container: owner, lock mode, position, allowed names, team and trust
 * toggles, hopper and redstone flags, and a newest-first audit log. Access methods combine this
 * state with trusted-friend and team name sets supplied by the caller. toNbt and fromNbt
 * round-trip every field, and the allow list and audit log use concurrent collections that
 * tolerate reads during changes.
 */
package viper.chests.data;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

import viper.chests.config.ConfigManager;

public class ContainerLock {
    private static final String OWNER_UUID = "ownerUuid";
    private static final String OWNER_NAME = "ownerName";
    private static final String TYPE = "type";
    private static final String BLOCK_POS = "blockPos";
    private static final String X = "x";
    private static final String Y = "y";
    private static final String Z = "z";
    private static final String ALLOWED = "allowed";
    private static final String TEAM_NAME = "teamName";
    private static final String TRUSTED = "trusted";
    private static final String ALLOW_HOPPER = "allowHopper";
    private static final String ALLOW_REDSTONE = "allowRedstone";
    private static final String AUDIT = "audit";
    private static final String CREATED = "created";

    private UUID ownerUuid;
    private String ownerName;
    private LockType type;
    private BlockPos blockPos;
    /**
     * checkAccess lowercases the player name before looking it up, so names must be stored
     * lowercase to match.
     */
    private Set<String> allowedPlayers;
    /**
     * Empty means no team; team members are only consulted when this is non-empty.
     */
    private String teamName;
    private boolean useTrusted;
    private boolean allowHopper;
    private boolean allowRedstone;
    private final List<AuditEntry> auditLog;
    /**
     * Creation time in wall-clock milliseconds; fromNbt replaces the constructor's stamp with the
     * stored value, or 0 when absent.
     */
    private long created;

    public ContainerLock(UUID ownerUuid, String ownerName, LockType type, BlockPos blockPos) {
        this.ownerUuid = ownerUuid;
        this.ownerName = ownerName;
        this.type = type;
        this.blockPos = blockPos;
        this.allowedPlayers = ConcurrentHashMap.newKeySet();
        this.teamName = "";
        this.useTrusted = false;
        this.allowHopper = false;
        this.allowRedstone = false;
        this.auditLog = new CopyOnWriteArrayList<>();
        this.created = System.currentTimeMillis();
    }

    /**
     * The position is written inside the lock's own tag too, so fromNbt can rebuild it without an
     * outer key.
     */
    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putString(OWNER_UUID, ownerUuid.toString());
        tag.putString(OWNER_NAME, ownerName);
        tag.putString(TYPE, type.name());
        CompoundTag pos = new CompoundTag();
        pos.putInt(X, blockPos.getX());
        pos.putInt(Y, blockPos.getY());
        pos.putInt(Z, blockPos.getZ());
        tag.put(BLOCK_POS, pos);
        ListTag allowedList = new ListTag();
        for (String p : allowedPlayers) {
            allowedList.add(StringTag.valueOf(p));
        }
        tag.put(ALLOWED, allowedList);
        tag.putString(TEAM_NAME, teamName);
        tag.putBoolean(TRUSTED, useTrusted);
        tag.putBoolean(ALLOW_HOPPER, allowHopper);
        tag.putBoolean(ALLOW_REDSTONE, allowRedstone);
        ListTag auditList = new ListTag();
        for (AuditEntry e : auditLog) {
            auditList.add(e.toNbt());
        }
        tag.put(AUDIT, auditList);
        tag.putLong(CREATED, created);
        return tag;
    }

    /**
     * A missing type falls back to UNLOCKED and a missing position to 0,0,0; list items of the
     * wrong tag type are skipped through their empty Optionals.
     */
    public static ContainerLock fromNbt(CompoundTag tag) {
        UUID ownerUuid = UUID.fromString(tag.getStringOr(OWNER_UUID, ""));
        String ownerName = tag.getStringOr(OWNER_NAME, "");
        LockType type = LockType.valueOf(tag.getStringOr(TYPE, LockType.UNLOCKED.name()));
        CompoundTag pos = tag.getCompoundOrEmpty(BLOCK_POS);
        BlockPos blockPos = new BlockPos(pos.getIntOr(X, 0), pos.getIntOr(Y, 0), pos.getIntOr(Z, 0));
        ContainerLock lock = new ContainerLock(ownerUuid, ownerName, type, blockPos);
        lock.allowedPlayers = ConcurrentHashMap.newKeySet();
        ListTag allowedList = tag.getListOrEmpty(ALLOWED);
        for (int i = 0; i < allowedList.size(); i++) {
            allowedList.getString(i).ifPresent(s -> lock.allowedPlayers.add(s));
        }
        lock.teamName = tag.getStringOr(TEAM_NAME, "");
        lock.useTrusted = tag.getBooleanOr(TRUSTED, false);
        lock.allowHopper = tag.getBooleanOr(ALLOW_HOPPER, false);
        lock.allowRedstone = tag.getBooleanOr(ALLOW_REDSTONE, false);
        ListTag auditList = tag.getListOrEmpty(AUDIT);
        for (int i = 0; i < auditList.size(); i++) {
            auditList.getCompound(i).ifPresent(c -> lock.auditLog.add(AuditEntry.fromNbt(c)));
        }
        lock.created = tag.getLongOr(CREATED, 0L);
        return lock;
    }

    /**
     * The first matching rule grants access: owner by UUID, any PUBLIC, DEPOSIT or DISPLAY lock,
     * the allow list, trusted friends when useTrusted is on, then team members when a team is set.
     * For example, on a PRIVATE lock with useTrusted off, a name found only in trustedFriends is
     * denied. UNLOCKED has no open rule here and is checked like PRIVATE.
     */
    public boolean checkAccess(UUID playerUuid, String playerName, Set<String> trustedFriends, Set<String> teamMembers) {
        if (ownerUuid.equals(playerUuid)) return true;
        if (type == LockType.PUBLIC || type == LockType.DEPOSIT || type == LockType.DISPLAY) return true;
        if (allowedPlayers.contains(playerName.toLowerCase())) return true;
        if (useTrusted && trustedFriends.contains(playerName.toLowerCase())) return true;
        if (!teamName.isEmpty() && teamMembers.contains(playerName.toLowerCase())) return true;
        return false;
    }

    /**
     * Only the owner, or anyone on a DEPOSIT or PUBLIC lock, may insert; allow list, trust and
     * team grant no deposit right.
     */
    public boolean canDeposit(UUID playerUuid) {
        if (ownerUuid.equals(playerUuid)) return true;
        if (type == LockType.DEPOSIT || type == LockType.PUBLIC) return true;
        return false;
    }

    /**
     * DISPLAY refuses extraction even to the owner, DEPOSIT allows only the owner, and every other
     * type falls back to checkAccess.
     */
    public boolean canExtract(UUID playerUuid, String playerName, Set<String> trustedFriends, Set<String> teamMembers) {
        if (type == LockType.DISPLAY) return false;
        if (type == LockType.DEPOSIT) return ownerUuid.equals(playerUuid);
        return checkAccess(playerUuid, playerName, trustedFriends, teamMembers);
    }

    /**
     * Inserts at index 0 so the log runs newest first, then drops one entry from the tail when
     * over the limit: with the default 25, the 26th add leaves 25.
     */
    public void addAuditEntry(AuditEntry entry) {
        auditLog.add(0, entry);
        if (auditLog.size() > ConfigManager.getConfig().maxHistoryLogEntries) {
            auditLog.remove(auditLog.size() - 1);
        }
    }

    /**
     * A read-only view of the live list, so later entries show through it.
     */
    public List<AuditEntry> getAuditLog() {
        return Collections.unmodifiableList(auditLog);
    }

    public UUID getOwnerUuid() { return ownerUuid; }
    public String getOwnerName() { return ownerName; }
    public LockType getType() { return type; }
    public void setType(LockType type) { this.type = type; }
    public BlockPos getBlockPos() { return blockPos; }
    /**
     * Returns the live set, not a copy, so changes made through it edit this lock's allow list
     * directly.
     */
    public Set<String> getAllowedPlayers() { return allowedPlayers; }
    public String getTeamName() { return teamName; }
    public void setTeamName(String teamName) { this.teamName = teamName; }
    public boolean isUseTrusted() { return useTrusted; }
    public void setUseTrusted(boolean useTrusted) { this.useTrusted = useTrusted; }
    public boolean isAllowHopper() { return allowHopper; }
    public void setAllowHopper(boolean allowHopper) { this.allowHopper = allowHopper; }
    public boolean isAllowRedstone() { return allowRedstone; }
    public void setAllowRedstone(boolean allowRedstone) { this.allowRedstone = allowRedstone; }
    public long getCreated() { return created; }
}
