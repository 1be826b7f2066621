/*
 * Enforces lock rules against players and world events, always through getContainerLock, which
 * reads the lock database and falls back to the other half of a paired chest. The break and place
 * hooks deny changes near locked containers, and the break hook removes a lock when its owner
 * breaks the attached sign. The interact hook decides access, audits openings of non-public locks
 * and schedules saves. isProtected and canHopperInteract answer explosion and hopper queries.
 * checkClaimDecay lets anyone open a lock whose owner has been inactive past the configured limit.
 */
package viper.chests.handler;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.scores.Team;

import viper.chests.config.ConfigManager;
import viper.chests.data.AuditEntry;
import viper.chests.data.ContainerLock;
import viper.chests.data.LockType;
import viper.chests.data.StorageManager;
import viper.chests.data.TrustManager;
import viper.chests.network.PacketHelper;
import viper.chests.util.Constants;
import viper.chests.util.PermissionHelper;

/**
 * Core protection logic. Handles block breaking, placing, and interaction
 * for locked containers.
 */
public class ProtectionHandler {

    public static InteractionResult onBlockBreak(Level world, Player player, BlockPos pos, BlockState state) {
        // Client-side calls pass through, so the cast to ServerPlayer below only runs on the
        // server.
        if (world.isClientSide()) return InteractionResult.PASS;
        ServerPlayer serverPlayer = (ServerPlayer) player;

        if (Constants.CONTAINER_BLOCKS.contains(state.getBlock())) {
            ContainerLock lock = getContainerLock(world, pos);
            // Any locked container is unbreakable here, even for its owner; the lock must first be
            // removed by breaking its sign.
            if (lock != null && lock.getType() != LockType.UNLOCKED) {
                PacketHelper.sendActionBar(serverPlayer, "§cThis container is locked. Remove its protection sign first.");
                return InteractionResult.FAIL;
            }
        }

        if (state.getBlock() instanceof SignBlock) {
            BlockEntity be = world.getBlockEntity(pos);
            if (be instanceof SignBlockEntity) {
                BlockPos containerPos;
                // A wall sign's container is behind it, opposite FACING; a standing sign's
                // container is the block below it.
                if (state.getBlock() instanceof WallSignBlock) {
                    Direction attachedDir = state.getValue(WallSignBlock.FACING).getOpposite();
                    containerPos = pos.relative(attachedDir);
                } else {
                    containerPos = pos.below();
                }
                ContainerLock lock = getContainerLock(world, containerPos);
                if (lock != null && lock.getType() != LockType.UNLOCKED) {
                    // Only the owner may break a sign on a locked container; unlike placing,
                    // admins get no exception here.
                    if (!lock.getOwnerUuid().equals(player.getUUID())) {
                        PacketHelper.sendDenyFeedback(serverPlayer, lock.getOwnerName());
                        return InteractionResult.FAIL;
                    }
                    // Removal uses the lock's stored position, which for a paired chest may be the
                    // other half rather than containerPos. PASS is returned afterwards, so the
                    // sign break goes ahead.
                    StorageManager.getInstance().getDatabase().remove(lock.getBlockPos());
                    StorageManager.getInstance().saveAsync();
                    PacketHelper.sendActionBar(serverPlayer, "§aContainer unlocked");
                }
            }
        }
        return InteractionResult.PASS;
    }

    public static InteractionResult onBlockPlace(Level level, Player player, BlockPos pos, BlockState state) {
        if (level.isClientSide()) return InteractionResult.PASS;
        if (!Constants.CONTAINER_BLOCKS.contains(state.getBlock())) return InteractionResult.PASS;
        ServerPlayer serverPlayer = (ServerPlayer) player;

        // All six neighbors are checked for a locked chest or trapped chest. Only SINGLE ones
        // matter, because a chest that is already paired can't take a new half.
        for (Direction dir : Direction.values()) {
            BlockPos adjacent = pos.relative(dir);
            BlockState adjacentState = level.getBlockState(adjacent);
            if (adjacentState.getBlock() == Blocks.CHEST || adjacentState.getBlock() == Blocks.TRAPPED_CHEST) {
                ChestType chestType = adjacentState.getValue(ChestBlock.TYPE);
                if (chestType == ChestType.SINGLE) {
                    ContainerLock lock = getContainerLock(level, adjacent);
                    if (lock != null && lock.getType() != LockType.UNLOCKED) {
                        // The owner and admins may place next to the chest; anyone else gets FAIL,
                        // which blocks the placement.
                        if (!lock.getOwnerUuid().equals(player.getUUID())
                                && !PermissionHelper.isAdmin(serverPlayer)) {
                            PacketHelper.sendDenyFeedback(serverPlayer, lock.getOwnerName());
                            return InteractionResult.FAIL;
                        }
                    }
                }
            }
        }
        return InteractionResult.PASS;
    }

    public static InteractionResult onBlockInteract(ServerPlayer player, BlockPos pos, BlockState state) {
        if (!Constants.CONTAINER_BLOCKS.contains(state.getBlock())) return InteractionResult.PASS;

        ContainerLock lock = getContainerLock(player.level(), pos);
        // UNLOCKED and PUBLIC locks open for everyone and add no audit entry.
        if (lock == null || lock.getType() == LockType.UNLOCKED) return InteractionResult.PASS;
        if (lock.getType() == LockType.PUBLIC) return InteractionResult.PASS;

        String playerName = player.getName().getString();
        // The lock decides access from the opener's UUID and name, the owner's trusted friends and
        // the members of the lock's team.
        Set<String> trustedFriends = TrustManager.getTrustedFriends(lock.getOwnerUuid());
        Set<String> teamMembers = getTeamMembers(player, lock);
        boolean canAccess = lock.checkAccess(player.getUUID(), playerName, trustedFriends, teamMembers);

        // An expired claim opens for anyone, overriding the lock's own answer.
        if (checkClaimDecay(lock)) canAccess = true;

        if (!canAccess) {
            lock.addAuditEntry(AuditEntry.denied(playerName));
            StorageManager.getInstance().saveAsync();
            PacketHelper.sendDenyFeedback(player, lock.getOwnerName());
            // The intruder pulse needs both the server-wide setting and the lock's own redstone
            // flag.
            if (ConfigManager.getConfig().allowIntruderRedstonePulse && lock.isAllowRedstone()) {
                RedstoneHandler.sendIntruderPulse(player.level(), pos);
            }
            PacketHelper.refreshBlock(player, pos);
            return InteractionResult.FAIL;
        }

        // Each allowed opening adds an access entry and schedules a save. Entries made by the
        // owner also set the last-activity time that checkClaimDecay reads.
        lock.addAuditEntry(AuditEntry.access(playerName));
        StorageManager.getInstance().saveAsync();
        return InteractionResult.PASS;
    }

    public static boolean canHopperInteract(BlockPos pos, Level level) {
        ContainerLock lock = getContainerLock(level, pos);
        // Unlike HopperHandler.blocksHopper, this check lets hoppers through a PUBLIC lock
        // regardless of its hopper flag.
        if (lock == null || lock.getType() == LockType.UNLOCKED) return true;
        if (lock.getType() == LockType.PUBLIC) return true;
        return lock.isAllowHopper();
    }

    public static ContainerLock getContainerLock(Level level, BlockPos pos) {
        // The direct lookup comes first. A hit is returned even when its type is UNLOCKED, so
        // callers check the type themselves.
        ContainerLock lock = StorageManager.getInstance().getDatabase().get(pos);
        if (lock != null) return lock;

        // A double chest may be locked through its other half
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof ChestBlock) {
            ChestType chestType = state.getValue(ChestBlock.TYPE);
            // For a paired chest, the lock may be stored under the other half's position; that
            // lookup's result, possibly null, is returned.
            if (chestType != ChestType.SINGLE) {
                BlockPos connectedPos = ChestBlock.getConnectedBlockPos(pos, state);
                return StorageManager.getInstance().getDatabase().get(connectedPos);
            }
        }
        return null;
    }

    public static boolean isProtected(Level level, BlockPos pos) {
        ContainerLock lock = getContainerLock(level, pos);
        // A block counts as protected if it is a locked container or a sign attached to one, so
        // explosions filtered through ExplosionHandler spare both.
        if (lock != null && lock.getType() != LockType.UNLOCKED) return true;

        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof SignBlock) {
            BlockPos containerPos;
            if (state.getBlock() instanceof WallSignBlock) {
                Direction attachedDir = state.getValue(WallSignBlock.FACING).getOpposite();
                containerPos = pos.relative(attachedDir);
            } else {
                containerPos = pos.below();
            }
            lock = getContainerLock(level, containerPos);
            return lock != null && lock.getType() != LockType.UNLOCKED;
        }
        return false;
    }

    public static boolean canContainerBeInspected(ServerPlayer player, BlockPos pos) {
        BlockState state = player.level().getBlockState(pos);
        if (!Constants.CONTAINER_BLOCKS.contains(state.getBlock())) return false;
        // The player needs a container block and admin rights. After that, the main-hand item must
        // be a feather, or an item whose toString equals the configured inspectionItem.
        if (!PermissionHelper.isAdmin(player)) return false;

        ItemStack mainHand = player.getMainHandItem();
        String inspectionItem = ConfigManager.getConfig().inspectionItem;
        if (mainHand.getItem() == Items.FEATHER || mainHand.getItem().toString().equals(inspectionItem)) {
            return true;
        }
        return false;
    }

    private static boolean checkClaimDecay(ContainerLock lock) {
        if (!ConfigManager.getConfig().enableClaimDecay) return false;
        // Last activity is the newest audit timestamp recorded under the owner's name, or the
        // creation time if there are none.
        long lastActivity = lock.getAuditLog().stream().filter(e -> e.player().equals(lock.getOwnerName()))
            .mapToLong(AuditEntry::timestamp).max().orElse(lock.getCreated());
        // The L suffixes keep the product in long arithmetic. For example, 30 days gives
        // 2,592,000,000 ms, which is more than an int can hold.
        long decayMs = ConfigManager.getConfig().daysBeforeClaimDecay * 24L * 60L * 60L * 1000L;
        // Decay applies only once the idle time is strictly greater than the limit.
        return System.currentTimeMillis() - lastActivity > decayMs;
    }

    public static Set<String> getTeamMembers(ServerPlayer player, ContainerLock lock) {
        Set<String> members = new HashSet<>();
        MinecraftServer server = player.level().getServer();
        ServerScoreboard scoreboard = server.getScoreboard();
        // The team is looked up by the lock's team name, not by the player's team. A missing team
        // yields an empty set, and entries are lowercased before being passed to checkAccess.
        Team team = scoreboard.getPlayerTeam(lock.getTeamName());
        if (team != null) {
            for (String entry : team.getPlayers()) {
                members.add(entry.toLowerCase());
            }
        }
        return members;
    }
}
