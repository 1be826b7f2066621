package viper.chests.handler;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

import viper.chests.config.ConfigManager;
import viper.chests.config.ModConfig;
import viper.chests.data.AuditEntry;
import viper.chests.data.ContainerLock;
import viper.chests.data.LockType;
import viper.chests.data.StorageManager;
import viper.chests.network.PacketHelper;
import viper.chests.util.Constants;
import viper.chests.util.PermissionHelper;

/**
 * Handles sign-based lock creation.
 * Detects [Private] or [Public] keywords on signs and creates container locks.
 */
public class SignHandler {

    // Sign positions currently being processed (prevents re-entrant processing)
    private static final Set<BlockPos> PROCESSING = new HashSet<>();

    /**
     * Checks if a sign has lock keywords and processes the sign edit.
     * Called when a player finishes editing a sign.
     *
     * @param player The player who edited the sign.
     * @param signPos The position of the edited sign.
     * @return true if a lock was created or updated, false otherwise.
     */
    public static boolean tryProcessSign(ServerPlayer player, BlockPos signPos) {
        // Any block entity other than a sign ends the call here, before the position is claimed in
        // PROCESSING.
        Level level = player.level();
        BlockState signState = level.getBlockState(signPos);
        BlockEntity be = level.getBlockEntity(signPos);

        if (!(be instanceof SignBlockEntity sign)) {
            return false;
        }

        // Prevent processing the same sign twice
        if (!PROCESSING.add(signPos)) {
            // This return sits before the try, so the entry belonging to the call already in
            // progress is not removed by this nested call.
            return false;
        }

        // The finally releases the position on every exit, including exceptions, so a failed edit
        // never blocks later edits of the same sign.
        try {
            // Check both sides of the sign
            boolean isFront = true;
            // Only the first line can carry the lock marker. The comparison trims the text and
            // ignores case.
            var line1 = sign.getFrontText().getMessage(0, false);
            String text = line1.getString().trim();

            LockType lockType = LockType.UNLOCKED;
            boolean locked = false;

            // Check front
            if (text.equalsIgnoreCase(Constants.MARKER_PRIVATE)) {
                lockType = LockType.PRIVATE;
                locked = true;
            } else if (text.equalsIgnoreCase(Constants.MARKER_PUBLIC)) {
                lockType = LockType.PUBLIC;
                locked = true;
            }

            // Check back if not found in front
            if (!locked) {
                // The front wins when both sides carry a marker. isFront records the matching side
                // so the modifiers are read from that same side.
                isFront = false;
                line1 = sign.getBackText().getMessage(0, false);
                text = line1.getString().trim();

                if (text.equalsIgnoreCase(Constants.MARKER_PRIVATE)) {
                    lockType = LockType.PRIVATE;
                    locked = true;
                } else if (text.equalsIgnoreCase(Constants.MARKER_PUBLIC)) {
                    lockType = LockType.PUBLIC;
                    locked = true;
                }
            }

            if (!locked) {
                return false;
            }

            // Get the block the sign is attached to
            BlockPos attachedPos = findAttachedContainer(level, signPos, signState);
            // Null means the sign is not a wall or standing sign, or the block it rests on is not
            // a container.
            if (attachedPos == null) {
                PacketHelper.sendActionBar(player, "§cSign must be attached to a valid container!");
                return false;
            }

            // Check if this container is already locked
            ContainerLock existing = StorageManager.getInstance().getDatabase().get(attachedPos);
            // The owner or an admin may re-edit an existing lock, while anyone else is refused. An
            // admin edit keeps the existing owner.
            if (existing != null && !existing.getOwnerUuid().equals(player.getUUID())
                    && !PermissionHelper.isAdmin(player)) {
                PacketHelper.sendActionBar(player, "§cThis container is already protected by " + existing.getOwnerName());
                return false;
            }

            // Check config limits
            ModConfig config = ConfigManager.getConfig();
            // A limit of zero or less disables the cap. It is only checked for new locks, so
            // re-editing your own lock never hits it. For example, with a limit of 5 and 5 locks
            // owned, a sixth is refused.
            if (config.maxLocksPerPlayer > 0 && existing == null) {
                int count =
                    StorageManager.getInstance().getDatabase().getLocksByOwner(player.getUUID()).size();
                if (count >= config.maxLocksPerPlayer) {
                    PacketHelper.sendActionBar(player, "§cYou have reached the maximum number of locks (" + config.maxLocksPerPlayer + ")");
                    return false;
                }
            }

            // Parse additional sign lines for modifiers
            ContainerLock lock = existing != null ? existing : new ContainerLock(player.getUUID(), player.getName().getString(), lockType, attachedPos);
            // An existing lock keeps its old type unless it is reset here from the marker.
            lock.setType(lockType);

            // Read additional keywords from lines 2-4
            // Read the sign lines of the side that carries the keyword
            Component[] signLines;
            if (isFront) {
                signLines = new Component[]{
                    sign.getFrontText().getMessage(0, false),
                    sign.getFrontText().getMessage(1, false),
                    sign.getFrontText().getMessage(2, false),
                    sign.getFrontText().getMessage(3, false)
                };
            } else {
                signLines = new Component[]{
                    sign.getBackText().getMessage(0, false),
                    sign.getBackText().getMessage(1, false),
                    sign.getBackText().getMessage(2, false),
                    sign.getBackText().getMessage(3, false)
                };
            }
        for (int i = 1; i < 4; i++) {
                String line = signLines[i].getString().trim().toLowerCase();
                if (!line.isEmpty()) {
                    if (line.equals(Constants.MARKER_TRUSTED)) {
                        lock.setUseTrusted(true);
                    } else if (line.equals(Constants.MARKER_REDSTONE)) {
                        lock.setAllowRedstone(true);
                    } else if (line.equals(Constants.MARKER_HOPPER)) {
                        lock.setAllowHopper(true);
                    } else if (line.equals(Constants.MARKER_DEPOSIT)) {
                        // DEPOSIT and DISPLAY apply only on top of a PUBLIC marker and are ignored
                        // on PRIVATE. The message and audit text below still report lockType, not
                        // the changed type.
                        if (lockType == LockType.PUBLIC) {
                            lock.setType(LockType.DEPOSIT);
                        }
                    } else if (line.equals(Constants.MARKER_DISPLAY)) {
                        if (lockType == LockType.PUBLIC) {
                            lock.setType(LockType.DISPLAY);
                        }
                    } else if (line.startsWith(Constants.TEAM_PREFIX)) {
                        // The team name keeps whatever follows the prefix, already lowercased.
                        lock.setTeamName(line.substring(Constants.TEAM_PREFIX.length()));
                    } else {
                        // Try parsing as a player name for allowed players
                        String[] players = line.split(",");
                        for (String p : players) {
                            String trimmed = p.trim();
                            if (!trimmed.isEmpty()) {
                                lock.getAllowedPlayers().add(trimmed);
                            }
                        }
                    }
                }
            }

            // Save the lock
            StorageManager.getInstance().getDatabase().put(attachedPos, lock);
            lock.addAuditEntry(AuditEntry.modified(player.getName().getString(), "Sign lock created: " + lockType));
            StorageManager.getInstance().saveAsync();

            PacketHelper.sendActionBar(player, "§aContainer locked as " + lockType.name().toLowerCase() + "!");
            return true;
        } finally {
            PROCESSING.remove(signPos);
        }
    }

    /**
     * Finds the container block attached to a sign.
     */
    private static BlockPos findAttachedContainer(Level level, BlockPos signPos, BlockState signState) {
        // Check facing direction for wall signs
        Direction attachedDir = null;
        // This must be tested before SignBlock because WallSignBlock is a SignBlock subclass.
        // FACING points away from the wall, so its opposite is the supporting block.
        if (signState.getBlock() instanceof WallSignBlock) {
            attachedDir = signState.getValue(WallSignBlock.FACING).getOpposite();
        } else if (signState.getBlock() instanceof SignBlock) {
            // Standing signs are attached to the block below
            attachedDir = Direction.DOWN;
        }

        // Null here means the block is not a sign.
        if (attachedDir == null) {
            return null;
        }

        BlockPos containerPos = signPos.relative(attachedDir);
        BlockState containerState = level.getBlockState(containerPos);

        // Check if the attached block is a protectable container
        if (Constants.CONTAINER_BLOCKS.contains(containerState.getBlock())) {
            return containerPos;
        }

        // Chests can have partner blocks (double chests)
        if (containerState.getBlock() == Blocks.CHEST || containerState.getBlock() == Blocks.TRAPPED_CHEST) {
            // This is only reached for chests not in CONTAINER_BLOCKS. Only the RIGHT half is
            // accepted, and a LEFT or SINGLE chest yields null.
            ChestType chestType = containerState.getValue(ChestBlock.TYPE);
            if (chestType == ChestType.RIGHT) {
                return containerPos;
            }
        }

        return null;
    }
}
