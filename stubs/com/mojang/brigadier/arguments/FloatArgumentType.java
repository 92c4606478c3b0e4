// Stand-in for Brigadier's FloatArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class FloatArgumentType {
    public static ArgumentType<Float> floatArg(float min, float max) {
        // Accepts 2f here, which Brigadier rejects.
        return reader -> reader.read("float", Float::valueOf, min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }
}
