// Stand-in for Brigadier's Command (not Mojang's code).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

@FunctionalInterface
public interface Command<S> {
    int SINGLE_SUCCESS = 1;

    /**
     * Brigadier's run also declares CommandSyntaxException.
     */
    int run(CommandContext<S> context);
}
