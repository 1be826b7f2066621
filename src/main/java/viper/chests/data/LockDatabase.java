/*
 * In-memory index of container locks keyed by block position, backed by a concurrent map so it can
 * be read and changed while asynchronous loads and saves run. Owner, type and radius queries scan
 * every lock and return new lists; getAllLocks and asMap return read-only live views.
 */
package viper.chests.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

public class LockDatabase {
    private final Map<BlockPos, ContainerLock> locks;

    public LockDatabase() {
        this.locks = new ConcurrentHashMap<>();
    }

    public ContainerLock get(BlockPos pos) {
        return locks.get(pos);
    }

    /**
     * Returns the lock previously at the position, or null; the key is not checked against the
     * lock's own position.
     */
    public ContainerLock put(BlockPos pos, ContainerLock lock) {
        return locks.put(pos, lock);
    }

    public ContainerLock remove(BlockPos pos) {
        return locks.remove(pos);
    }

    /**
     * Every type but UNLOCKED counts as protected, PUBLIC included; a position without a lock is
     * unprotected.
     */
    public boolean isProtected(BlockPos pos) {
        ContainerLock lock = locks.get(pos);
        return lock != null && lock.getType() != LockType.UNLOCKED;
    }

    public boolean isPrivate(BlockPos pos) {
        ContainerLock lock = locks.get(pos);
        return lock != null && lock.getType() == LockType.PRIVATE;
    }

    public Collection<ContainerLock> getAllLocks() {
        return Collections.unmodifiableCollection(locks.values());
    }

    public List<ContainerLock> getLocksByOwner(UUID ownerUuid) {
        List<ContainerLock> result = new ArrayList<>();
        for (ContainerLock lock : locks.values()) {
            if (lock.getOwnerUuid().equals(ownerUuid)) {
                result.add(lock);
            }
        }
        return result;
    }

    public List<ContainerLock> getLocksByType(LockType type) {
        List<ContainerLock> result = new ArrayList<>();
        for (ContainerLock lock : locks.values()) {
            if (lock.getType() == type) {
                result.add(lock);
            }
        }
        return result;
    }

    /**
     * Compares squared distances to avoid a square root: with radius 5, a lock offset by 3,4,0
     * gives 9+16=25 and is included.
     */
    public List<ContainerLock> getLocksInRadius(BlockPos center, int radius) {
        List<ContainerLock> result = new ArrayList<>();
        int radiusSq = radius * radius;
        for (ContainerLock lock : locks.values()) {
            BlockPos pos = lock.getBlockPos();
            double distSq = center.distSqr(pos);
            if (distSq <= radiusSq) {
                result.add(lock);
            }
        }
        return result;
    }

    public int size() {
        return locks.size();
    }

    public void clear() {
        locks.clear();
    }

    /**
     * Merges without clearing; StorageManager clears first when it reloads.
     */
    public void putAll(Map<BlockPos, ContainerLock> map) {
        locks.putAll(map);
    }

    /**
     * A view, not a snapshot: a save iterating it may or may not see edits made meanwhile.
     */
    public Map<BlockPos, ContainerLock> asMap() {
        return Collections.unmodifiableMap(locks);
    }
}
