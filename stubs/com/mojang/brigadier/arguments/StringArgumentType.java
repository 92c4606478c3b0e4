// Stand-in for Brigadier's StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {
    public static ArgumentType<String> word() {
        // This runs to a space; Brigadier stops at #.
        return StringReader::readWord;
    }

    public static ArgumentType<String> greedyString() {
        return StringReader::readRemaining;
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
