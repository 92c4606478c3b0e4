// Stand-in for the game client: loads the mods named as arguments, ticks 20 times a second and
// prints each changed HUD frame; standard input drives the player.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Main {
    public static void main(String[] args) throws Exception {
        // Builds each named class by its no-argument constructor; NeoForge finds mods by the Mod
        // annotation and can pass its event bus to the constructor.
        for (String mod : args) Class.forName(mod).getConstructor().newInstance();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));

        var lines = new LinkedBlockingQueue<String>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        Thread reader = new Thread(() -> {
            in.lines().forEach(lines::add);
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("join NAME | leave | esc | /clienttimer ... | quit");

        Minecraft mc = Minecraft.getInstance();
        List<String> shown = null;
        for (boolean quit = false; !quit; Thread.sleep(50)) {
            // One line a tick, as a player types.
            String line = lines.poll();
            if (line != null) {
                String word = line.trim();
                if (word.startsWith("join ")) {
                    mc.player = new LocalPlayer(new GameProfile(UUID.nameUUIDFromBytes(
                            ("OfflinePlayer:" + word.substring(5).trim()).getBytes(StandardCharsets.UTF_8))));
                    mc.level = new ClientLevel();
                } else if (word.equals("leave") || word.equals("quit")) {
                    // Quitting leaves the world first, so the mods see that on the last tick.
                    quit = word.equals("quit");
                    mc.player = null;
                    mc.level = null;
                    mc.screen = null;
                } else if (word.equals("esc")) {
                    mc.screen = mc.screen instanceof PauseScreen ? null : new PauseScreen();
                } else if (word.startsWith("/")) {
                    CommandSourceStack source = new CommandSourceStack();
                    try {
                        dispatcher.execute(line.stripLeading().substring(1), source);
                    } catch (CommandSyntaxException exception) {
                        source.sendFailure(Component.literal(exception.getMessage()));
                    }
                }
            }
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            GuiGraphics graphics = new GuiGraphics();
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
            if (!graphics.drawn.equals(shown)) {
                System.out.println("[HUD] " + graphics.drawn);
            }
            shown = graphics.drawn;
        }
    }
}
