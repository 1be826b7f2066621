// Stand-in for Minecraft's ServerPlayer (not Mojang's code): using and breaking blocks fire Fabric API's events.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final PermissionLevel permissionLevel;
    public final ServerGamePacketListenerImpl connection;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        super(server.overworld(), name);
        this.server = server;
        this.permissionLevel = PermissionLevel.byId(permissionLevel);
        this.connection = new ServerGamePacketListenerImpl(name);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public PermissionSet permissions() {
        return new LevelBasedPermissionSet(permissionLevel);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this);
    }

    public OptionalInt openMenu(MenuProvider provider) {
        // The id keeps growing here, while Minecraft cycles it from 1 to 100.
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        connection.send(new ClientboundOpenScreenPacket(containerCounter, provider.getDisplayName()));
        return OptionalInt.of(containerCounter);
    }

    public void sendSystemMessage(Component message) {
        connection.send(new ClientboundSystemChatPacket(message, false));
    }

    /** A container opens its menu, else the item in hand is used on the block. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hitResult) {
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(this, level(), hand, hitResult);
        if (result != InteractionResult.PASS) return result;
        // Any block entity that is a MenuProvider opens its menu here, even while sneaking; in
        // Minecraft the block's own use method decides, and sneaking with an item in hand skips
        // it.
        if (level().getBlockEntity(hitResult.getBlockPos()) instanceof MenuProvider menu) {
            openMenu(menu);
            return InteractionResult.SUCCESS;
        }
        return getItemInHand(hand).useOn(new UseOnContext(this, hand, hitResult));
    }

    public boolean destroyBlock(BlockPos pos) {
        return PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level(), this, pos, level().getBlockState(pos), level().getBlockEntity(pos))
            && level().removeBlock(pos, false);
    }
}
