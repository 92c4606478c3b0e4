// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        System.out.println("[Chat] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        // Real failures are red, without this prefix.
        System.out.println("[Chat] Failed: " + message.getString());
    }
}
