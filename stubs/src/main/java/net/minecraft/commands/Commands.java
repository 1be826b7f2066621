// Stand-in for Minecraft's Commands (not Mojang's code): vanilla `tp x y z` and the mods' commands.
package net.minecraft.commands;

import static com.mojang.brigadier.arguments.IntegerArgumentType.getInteger;
import static com.mojang.brigadier.arguments.IntegerArgumentType.integer;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.network.chat.Component;

public class Commands {
    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // Vanilla tp also takes targets, relative ~ and decimal coordinates, but this one takes
        // only three integers.
        dispatcher.register(literal("tp").then(argument("x", integer()).then(argument("y", integer()).then(argument("z", integer())
            .executes(context -> {
                context.getSource().getPlayer().teleportTo(getInteger(context, "x"), getInteger(context, "y"), getInteger(context, "z"));
                return Command.SINGLE_SUCCESS;
            })))));
        // Listeners always get a null build context and DEDICATED here, not the server's real
        // ones.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, CommandSelection.DEDICATED);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (RuntimeException failure) {
            source.sendFailure(Component.literal(String.valueOf(failure.getMessage())));
        }
    }
}
