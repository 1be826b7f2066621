// Stand-in for Brigadier's CommandDispatcher (not Mojang's code): parses a command word by word and runs it.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) {
        Integer result = execute(roots, input.trim().split(" +"), 0, source, new HashMap<>(), null);
        // Brigadier's execute throws CommandSyntaxException, but this stub throws
        // IllegalArgumentException for an unknown or incomplete command.
        if (result == null) throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        return result;
    }

    private Integer execute(List<ArgumentBuilder<S, ?>> nodes, String[] words, int index, S source,
                            Map<String, Object> arguments, Command<S> command) {
        if (index == words.length) {
            return command == null ? null : command.run(new CommandContext<>(source, arguments));
        }
        for (ArgumentBuilder<S, ?> node : nodes) {
            Object value = node.parse(words[index]);
            if (value == null || !node.getRequirement().test(source)) continue;
            arguments.put(node.getName(), value);
            Integer result = execute(node.getArguments(), words, index + 1, source, arguments, node.getCommand());
            if (result != null) return result;
        }
        return null;
    }
}
