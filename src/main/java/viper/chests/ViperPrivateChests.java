/*
 * Sets up the private-chest mod: settings and trust lists load at mod start, storage starts once
 * the server is up, and handlers hook into block use, block breaking and command registration. A
 * right-click either shows the block's lock details, when ProtectionHandler allows inspection, or
 * goes to ProtectionHandler's interaction check. The /private_chests command gives admins lock
 * info and a lock list, and lets players edit their own trust list.
 */
package viper.chests;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import viper.chests.config.ConfigManager;
import viper.chests.data.AuditEntry;
import viper.chests.data.ContainerLock;
import viper.chests.data.StorageManager;
import viper.chests.data.TrustManager;
import viper.chests.gui.AdminListGui;
import viper.chests.handler.ProtectionHandler;
import viper.chests.util.Constants;
import viper.chests.util.PermissionHelper;

/**
 * The mod's entrypoint: loads the settings and trust lists, and joins the handlers
 * to the server's events and commands.
 */
public class ViperPrivateChests implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger(Constants.MOD_ID);

    /**
     * Set by the SERVER_STARTED callback, so getServer returns null until the server has started.
     */
    private static MinecraftServer server;

    @Override
    public void onInitialize() {
        // These run at mod start, before any server exists; storage waits for SERVER_STARTED
        // because its init takes the running server.
        ConfigManager.load();
        TrustManager.init();

        ServerLifecycleEvents.SERVER_STARTED.register(startedServer -> {
            server = startedServer;
            StorageManager.getInstance().init(startedServer);
        });

        // Non-server players get PASS; a SUCCESS or FAIL result ends the right-click there, so the
        // game's own handling of the block is skipped.
        UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
            if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;
            BlockPos pos = hitResult.getBlockPos();
            // Inspection is checked first, so an inspectable container shows its lock details and
            // onBlockInteract is never reached.
            if (ProtectionHandler.canContainerBeInspected(serverPlayer, pos)) {
                sendLockInfo(serverPlayer.createCommandSourceStack(), pos);
                return InteractionResult.SUCCESS;
            }
            return ProtectionHandler.onBlockInteract(serverPlayer, pos, level.getBlockState(pos));
        });

        // Fabric cancels the break when this returns false, so only a FAIL from onBlockBreak keeps
        // the block; SUCCESS and PASS both let it break.
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) ->
            ProtectionHandler.onBlockBreak(level, player, pos, state) != InteractionResult.FAIL);

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));

        LOGGER.info("Viper Private Chests initialized");
    }

    public static MinecraftServer getServer() {
        return server;
    }

    /**
     * The info and list branches are shown only to sources passing isAdminSource, and the whole
     * trust branch only to sources that are players, which is why the trust code can call
     * getPlayer without a null check.
     */
    private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("private_chests")
            .then(Commands.literal("info")
                .requires(PermissionHelper::isAdminSource)
                .then(Commands.argument("x", IntegerArgumentType.integer())
                    .then(Commands.argument("y", IntegerArgumentType.integer())
                        .then(Commands.argument("z", IntegerArgumentType.integer())
                            .executes(context -> sendLockInfo(context.getSource(), new BlockPos(
                                IntegerArgumentType.getInteger(context, "x"),
                                IntegerArgumentType.getInteger(context, "y"),
                                IntegerArgumentType.getInteger(context, "z"))))))))
            .then(Commands.literal("list")
                .requires(PermissionHelper::isAdminSource)
                .executes(context -> listLocks(context.getSource())))
            .then(Commands.literal("trust")
                .requires(source -> source.getPlayer() != null)
                .then(Commands.literal("add")
                    .then(Commands.argument("name", StringArgumentType.word())
                        .executes(context -> trust(context, true))))
                .then(Commands.literal("remove")
                    .then(Commands.argument("name", StringArgumentType.word())
                        .executes(context -> trust(context, false))))
                .then(Commands.literal("list")
                    .executes(context -> {
                        TrustManager.listTrusted(context.getSource().getPlayer().getUUID());
                        return Command.SINGLE_SUCCESS;
                    }))));
    }

    /**
     * Shared by trust add and trust remove; name is a single-word argument, so names with spaces
     * cannot be typed.
     */
    private static int trust(CommandContext<CommandSourceStack> context, boolean add) {
        ServerPlayer player = context.getSource().getPlayer();
        String name = StringArgumentType.getString(context, "name");
        if (add) {
            TrustManager.addTrusted(player.getUUID(), name);
        } else {
            TrustManager.removeTrusted(player.getUUID(), name);
        }
        // Sent whatever the TrustManager call did, e.g. trust remove Builder always answers that
        // you no longer trust Builder.
        context.getSource().sendSuccess(() -> Component.literal((add ? "§aYou now trust " : "§aYou no longer trust ") + name), false);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Used by both the info command and right-click inspection; returns 0 when no lock is at the
     * position, otherwise 1 after sending one chat line per field and one per audit entry.
     */
    private static int sendLockInfo(CommandSourceStack source, BlockPos pos) {
        ContainerLock lock = ProtectionHandler.getContainerLock(source.getLevel(), pos);
        if (lock == null) {
            source.sendFailure(Component.literal("§cNo locked container at " + pos.getX() + " " + pos.getY() + " " + pos.getZ()));
            return 0;
        }
        // List.of is immutable, so it is copied into an ArrayList before the audit lines are
        // added; the § codes set chat colours.
        List<String> lines = new ArrayList<>(List.of(
            "§6Lock at " + pos.getX() + " " + pos.getY() + " " + pos.getZ(),
            "§7Owner: §f" + lock.getOwnerName(),
            "§7Type: §f" + lock.getType(),
            "§7Created: §f" + Instant.ofEpochMilli(lock.getCreated()),
            "§7Players: §f" + String.join(", ", lock.getAllowedPlayers()),
            "§7Team: §f" + lock.getTeamName(),
            "§7Trusted: §f" + lock.isUseTrusted() + " §7Hopper: §f" + lock.isAllowHopper() + " §7Redstone: §f" + lock.isAllowRedstone(),
            "§7History:"));
        for (AuditEntry entry : lock.getAuditLog()) {
            lines.add("§8" + Instant.ofEpochMilli(entry.timestamp()) + " §f" + entry.action() + " §7" + entry.player() + " " + entry.detail());
        }
        lines.forEach(line -> source.sendSuccess(() -> Component.literal(line), false));
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Players get all locks in AdminListGui; the console only sees the first listPreviewEntries,
     * e.g. 5 lines for 12 locks with the setting at 5.
     */
    private static int listLocks(CommandSourceStack source) {
        List<ContainerLock> locks = new ArrayList<>(StorageManager.getInstance().getDatabase().getAllLocks());
        if (source.getPlayer() != null) {
            AdminListGui.open(source.getPlayer(), locks);
        } else {
            locks.stream().limit(ConfigManager.getConfig().listPreviewEntries).forEach(lock -> {
                BlockPos pos = lock.getBlockPos();
                source.sendSuccess(() -> Component.literal(lock.getType() + " @ " + pos.getX() + " " + pos.getY() + " " + pos.getZ()
                    + " - " + lock.getOwnerName()), false);
            });
        }
        // The command result is the full lock count, so it is 0 when no locks exist.
        return locks.size();
    }
}
