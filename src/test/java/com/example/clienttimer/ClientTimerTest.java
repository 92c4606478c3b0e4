/*
 * Exercises the timer mod end to end by posting the events the game would: a tick after each
 * change of player, level or screen, a render event to collect the HUD text, and commands through
 * the dispatcher the mod registered into. All tests share one Minecraft instance and one
 * dispatcher. Each test therefore starts by joining under its own name, which switches the mod to
 * that player's state.
 */
package com.example.clienttimer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/** Drives the mod as the game does; saves go to target/config, under player ids new to each run. */
class ClientTimerTest {
    private static final String RUN = UUID.randomUUID().toString();
    /**
     * The default frame at 00:00 reads prefix Time:, drawn at 4,4, scale 1.0, white, with shadow.
     */
    private static final String HUD = "Time: 00:00 at 4,4 scale 1.0 #FFFFFF shadow";
    private static final Minecraft MC = Minecraft.getInstance();
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    static {
        // The mod is built before the register-commands event is posted, so the listeners its
        // constructor adds are on the bus in time to receive it.
        new ClientTimerMod();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(DISPATCHER));
    }

    @Test
    void countsOnlyWhileRunningInAWorld() throws Exception {
        join("counter");
        idle(1100);
        // MM:SS is fixed width, so string order is time order and any reading from 00:01 up
        // passes.
        assertTrue(frame().get(0).compareTo("Time: 00:01") >= 0);
        run("setseconds 0");
        // The clock must not move over the next three spans of more than a second each: the pause
        // screen open, the timer paused, then out of any world.
        MC.screen = new PauseScreen();
        idle(1100);
        MC.screen = null;
        run("pause");
        idle(1100);
        run("start");
        join(null);
        // No tick is posted during this gap, and rejoining must still show 00:00.
        Thread.sleep(1100);
        join("counter");
        assertEquals(List.of(HUD), frame());
    }

    @Test
    void savesOneFilePerPlayer() throws Exception {
        join("alice");
        run("setseconds 125");
        run("position 7 9");
        join("bob");
        // This is a prefix match: 125 s is stored as 125000000000 nanoseconds. Switching to bob is
        // what wrote alice's file.
        assertTrue(saved("alice").contains("\"elapsedNanos\": 125"));
        assertEquals(List.of(HUD), frame());
        join(null);
        assertTrue(Files.exists(file("bob")));
        join("alice");
        assertTrue(frame().get(0).startsWith("Time: 02:05 at 7,9 "));
        Files.writeString(file("carol"), "{\"elapsedNanos\": -5, \"x\": -3, \"scale\": 20, \"color\": -1, \"prefix\": null}");
        join("carol");
        // Each bad value is expected to be clamped: -5 ns shows 00:00, x -3 becomes 0, scale 20
        // caps at 8.0, the absent y stays 4 and the null prefix is empty. Color -1 prints #FFFFFF
        // because the stub masks off the top byte.
        assertEquals(List.of("00:00 at 0,4 scale 8.0 #FFFFFF shadow"), frame());
        Files.writeString(file("dave"), "not json");
        join("dave");
        assertEquals(List.of(HUD), frame());
    }

    @Test
    void hudShowsTimeUnlessHiddenOrOutOfAWorld() throws Exception {
        join("hud");
        run("pause");
        run("setseconds 3725");
        // 3725 s is 1 h 2 min 5 s. Hours appear only when nonzero, as 125 s below shows 02:05.
        assertEquals(List.of("Time: 1:02:05 at 4,4 scale 1.0 #FFFFFF shadow"), frame());
        run("setseconds 125");
        assertEquals(List.of("Time: 02:05 at 4,4 scale 1.0 #FFFFFF shadow"), frame());
        run("hide");
        assertEquals(List.of(), frame());
        run("show");
        assertEquals(1, frame().size());
        join(null);
        // Out of a world nothing is drawn, even while the HUD is shown.
        assertEquals(List.of(), frame());
    }

    @Test
    void runAndTimeCommands() throws Exception {
        join("controls");
        run("pause");
        assertTrue(saved("controls").contains("\"running\": false"));
        run("toggle");
        assertTrue(run("status").contains("running=true"));
        run("toggle");
        run("start");
        assertTrue(saved("controls").contains("\"running\": true"));
        // Pausing holds the clock at exactly 02:05 for the status line.
        run("pause");
        run("setseconds 125");
        assertEquals("[Chat] ClientTimer: 02:05 | running=false | visible=true | x=4 | y=4 | scale=1.0 | color=#FFFFFF",
                run("status"));
        run("reset");
        assertEquals(List.of(HUD), frame());
    }

    @Test
    void settingCommandsChangeTheHud() throws Exception {
        join("settings");
        run("pause");
        run("position 10 20");
        run("scale 2");
        run("shadow false");
        run("prefix Run: ");
        assertEquals(List.of("Run: 00:00 at 10,20 scale 2.0 #FFFFFF no shadow"), frame());
        assertEquals("[Chat] Timer color set to #55FF55.", run("color #55FF55"));
        assertEquals("[Chat] Timer color set to #123ABC.", run("color 0x123abc"));
        assertEquals("[Chat] Failed: Use a 6-digit hex color, like FFFFFF or #55FF55.", run("color 12345"));
        // 1194684 is 0x123ABC, so the rejected 12345 left the last good color saved.
        assertTrue(saved("settings").contains("\"color\": 1194684"));
        run("defaults");
        assertEquals(List.of(HUD), frame());
    }

    @Test
    void autosavesEveryFiveSeconds() throws Exception {
        join("autosave");
        idle(100);
        // 100 ms after joining no file exists yet; 5 s more of idling must let the timed save
        // write it.
        assertTrue(Files.notExists(file("autosave")));
        idle(5000);
        assertTrue(Files.exists(file("autosave")));
    }

    /**
     * Passing null leaves the world by clearing both player and level. The tick lets the mod see
     * the swap before the next step.
     */
    private static void join(String name) {
        MC.player = name == null ? null : new LocalPlayer(new GameProfile(id(name)));
        MC.level = name == null ? null : new ClientLevel();
        tick();
    }

    private static void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * A tick on each side brackets the sleep, so the mod sees both ends of the interval.
     */
    private static void idle(long millis) throws InterruptedException {
        tick();
        Thread.sleep(millis);
        tick();
    }

    private static List<String> frame() {
        GuiGraphics graphics = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        return graphics.drawn;
    }

    /**
     * Chat goes to System.out, so it is captured here and restored in finally. A
     * CommandSyntaxException propagates and fails the test.
     */
    private static String run(String arguments) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream chat = new ByteArrayOutputStream();
        System.setOut(new PrintStream(chat, true));
        try {
            DISPATCHER.execute("clienttimer " + arguments, new CommandSourceStack());
        } finally {
            System.setOut(out);
        }
        return chat.toString().trim();
    }

    /**
     * The same bytes always give the same UUID, so join and file agree on a name within a run.
     */
    private static UUID id(String name) {
        return UUID.nameUUIDFromBytes((RUN + name).getBytes());
    }

    private static Path file(String name) {
        return Path.of("config", "clienttimer", id(name) + ".json");
    }

    private static String saved(String name) throws Exception {
        return Files.readString(file(name));
    }
}
