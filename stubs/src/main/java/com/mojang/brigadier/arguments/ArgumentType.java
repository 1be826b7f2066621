// Stand-in for Brigadier's ArgumentType (not Mojang's code): parses one word, IllegalArgumentException where it can't.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    T parse(String word);
}
