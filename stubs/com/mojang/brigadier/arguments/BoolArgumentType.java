// Stand-in for Brigadier's BoolArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class BoolArgumentType {
    /**
     * Unlike Brigadier, bool() returns a lambda, not a BoolArgumentType.
     */
    public static ArgumentType<Boolean> bool() {
        return reader -> reader.read("boolean", word -> switch (word) {
            case "true" -> true;
            case "false" -> false;
            default -> throw new IllegalArgumentException(word);
        }, false, true);
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }
}
