// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class IntegerArgumentType {
    public static ArgumentType<Integer> integer(int min) {
        // Accepts a leading +, unlike Brigadier.
        return reader -> reader.read("integer", Integer::valueOf, min, Integer.MAX_VALUE);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
