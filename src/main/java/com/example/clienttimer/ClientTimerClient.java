/*
 * Keeps a per-player elapsed-time counter on the client, advances it on each client tick while it
 * is running and the pause screen is not open, draws it on the HUD and lets client chat commands
 * change it. All handlers share one static TimerData together with the active player's UUID and
 * two System.nanoTime marks. When the logged-in player's UUID changes, the tick handler saves the
 * previous player's values and loads the new player's JSON file from the config folder. Values are
 * saved every five seconds of ticking, when leaving a world and after each changing command.
 */
package com.example.clienttimer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientTimerClient {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final long NANOS_PER_SECOND = 1_000_000_000L;
    /**
     * Minimum gap between periodic saves made by the tick handler.
     */
    private static final long SAVE_INTERVAL_NANOS = 5_000_000_000L;

    private static TimerData data = new TimerData();
    /**
     * Null while no world is loaded; saveCurrentPlayer does nothing then, so data is never written
     * to a file without a player.
     */
    private static UUID activePlayerId;
    /**
     * System.nanoTime of the previous tick; the tick handler treats zero as not yet set and only
     * records the time.
     */
    private static long lastNano;
    private static long lastSaveNano;

    private ClientTimerClient() {
    }

    /**
     * Hooks the tick, HUD render and command-registration handlers onto the NeoForge event bus;
     * called from the mod constructor.
     */
    public static void init() {
        NeoForge.EVENT_BUS.addListener(ClientTimerClient::onClientTick);
        NeoForge.EVENT_BUS.addListener(ClientTimerClient::onRenderGui);
        NeoForge.EVENT_BUS.addListener(ClientTimerClient::onRegisterClientCommands);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        long now = System.nanoTime();

        // Outside a world the current player is saved and cleared, and lastNano keeps advancing,
        // so time spent on menus outside a world is never added later.
        if (mc.player == null || mc.level == null) {
            saveCurrentPlayer();
            activePlayerId = null;
            lastNano = now;
            return;
        }

        UUID playerId = mc.player.getGameProfile().getId();

        // A different player (or the first one) loads its own saved timer.
        if (!playerId.equals(activePlayerId)) {
            saveCurrentPlayer();
            activePlayerId = playerId;
            data = loadPlayer(playerId);
            lastNano = now;
            lastSaveNano = now;
            // The tick that switches players adds no time; counting starts from the next tick,
            // measured from this one.
            return;
        }

        if (lastNano == 0L) {
            lastNano = now;
            return;
        }

        boolean inEscapeMenu = isEscapeMenu(mc.screen);
        // Only the pause screen stops counting; other open screens such as an inventory still
        // count. Math.max keeps a negative difference from lowering the total. Example: ticks 50
        // ms apart add 50_000_000 ns each.
        if (data.running && !inEscapeMenu) {
            data.elapsedNanos += Math.max(0L, now - lastNano);
        }

        lastNano = now;

        // Example: with the last save at 0 s, a tick at 5.02 s saves and moves the mark to 5.02 s,
        // so the next periodic save comes at or after 10.02 s.
        if (now - lastSaveNano >= SAVE_INTERVAL_NANOS) {
            saveCurrentPlayer();
            lastSaveNano = now;
        }
    }

    private static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn outside a world or while hidden, but time still counts while hidden.
        if (mc.player == null || mc.level == null || !data.visible) return;

        GuiGraphics graphics = event.getGuiGraphics();
        String text = data.prefix + formatElapsed(data.elapsedNanos);

        // Push and pop confine the translate and scale to this string; the translate comes first,
        // so the text's top-left corner stays at (x, y) at any scale.
        graphics.pose().pushPose();
        graphics.pose().translate(data.x, data.y, 0);
        graphics.pose().scale(data.scale, data.scale, 1F);
        graphics.drawString(mc.font, text, 0, 0, data.color, data.shadow);
        graphics.pose().popPose();
    }

    /**
     * Builds the /clienttimer tree; most subcommands pass their change to reply, which applies and
     * saves it. "defaults" replaces the whole object, so it also zeroes the elapsed time and sets
     * the timer running and visible again. "setseconds" multiplies by a long constant, so 90
     * becomes 90_000_000_000 ns (shown as 01:30) without int overflow.
     */
    private static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("clienttimer")
                .then(Commands.literal("start")
                        .executes(context -> reply("Timer started.", () -> data.running = true)))
                .then(Commands.literal("pause")
                        .executes(context -> reply("Timer paused.", () -> data.running = false)))
                .then(Commands.literal("toggle")
                        .executes(context -> reply("Timer toggled.", () -> data.running = !data.running)))
                .then(Commands.literal("reset")
                        .executes(context -> reply("Timer reset.", () -> data.elapsedNanos = 0L)))
                .then(Commands.literal("show")
                        .executes(context -> reply("Timer shown.", () -> data.visible = true)))
                .then(Commands.literal("hide")
                        .executes(context -> reply("Timer hidden.", () -> data.visible = false)))
                .then(Commands.literal("status")
                        .executes(context -> {
                            // "status" only reports and does not save; the color is masked to its
                            // low 24 bits and printed as six hex digits, for example 0x55FF55 as
                            // #55FF55.
                            context.getSource().sendSuccess(() -> Component.literal(
                                    "ClientTimer: " + formatElapsed(data.elapsedNanos)
                                            + " | running=" + data.running
                                            + " | visible=" + data.visible
                                            + " | x=" + data.x
                                            + " | y=" + data.y
                                            + " | scale=" + data.scale
                                            + " | color=#" + String.format(Locale.ROOT, "%06X", data.color & 0xFFFFFF)
                            ), false);
                            return 1;
                        }))
                .then(Commands.literal("setseconds")
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(0))
                                .executes(context -> reply("Timer time set.", () ->
                                        data.elapsedNanos = IntegerArgumentType.getInteger(context, "seconds") * NANOS_PER_SECOND))))
                .then(Commands.literal("position")
                        .then(Commands.argument("x", IntegerArgumentType.integer(0))
                                .then(Commands.argument("y", IntegerArgumentType.integer(0))
                                        .executes(context -> reply("Timer position set.", () -> {
                                            // The argument types reject negative coordinates;
                                            // there is no upper bound, so a position off the
                                            // screen is accepted.
                                            data.x = IntegerArgumentType.getInteger(context, "x");
                                            data.y = IntegerArgumentType.getInteger(context, "y");
                                        })))))
                .then(Commands.literal("scale")
                        .then(Commands.argument("scale", FloatArgumentType.floatArg(0.25F, 8.0F))
                                .executes(context -> reply("Timer scale set.", () ->
                                        data.scale = FloatArgumentType.getFloat(context, "scale")))))
                .then(Commands.literal("color")
                        .then(Commands.argument("hex", StringArgumentType.word())
                                .executes(context -> {
                                    // "color" does not use reply: it saves and answers through the
                                    // command source itself.
                                    String hex = StringArgumentType.getString(context, "hex");
                                    try {
                                        // A bad value throws before the assignment, so the catch
                                        // leaves the old color and returns 0, and nothing is
                                        // saved.
                                        data.color = parseHexColor(hex);
                                        saveCurrentPlayer();
                                        context.getSource().sendSuccess(() -> Component.literal(
                                                "Timer color set to #"
                                                        + String.format(Locale.ROOT, "%06X", data.color & 0xFFFFFF)
                                                        + "."
                                        ), false);
                                        return 1;
                                    } catch (IllegalArgumentException exception) {
                                        context.getSource().sendFailure(Component.literal(
                                                "Use a 6-digit hex color, like FFFFFF or #55FF55."
                                        ));
                                        return 0;
                                    }
                                })))
                .then(Commands.literal("shadow")
                        .then(Commands.argument("enabled", BoolArgumentType.bool())
                                .executes(context -> reply("Timer shadow setting changed.", () ->
                                        data.shadow = BoolArgumentType.getBool(context, "enabled")))))
                .then(Commands.literal("prefix")
                        .then(Commands.argument("text", StringArgumentType.greedyString())
                                .executes(context -> reply("Timer prefix set.", () ->
                                        data.prefix = StringArgumentType.getString(context, "text")))))
                .then(Commands.literal("defaults")
                        .executes(context -> reply("Timer settings reset to defaults.", () ->
                                data = new TimerData())))
        );
    }

    /**
     * The change runs before the save, so the file holds the new values; the chat message is shown
     * only while a player exists, and 1 reports success to Brigadier.
     */
    private static int reply(String message, Runnable change) {
        change.run();
        saveCurrentPlayer();

        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.displayClientMessage(Component.literal(message), false);
        }

        return 1;
    }

    private static boolean isEscapeMenu(Screen screen) {
        return screen instanceof PauseScreen;
    }

    /**
     * Integer division drops partial seconds. Example: 3_725 s gives 1 h, 2 min and 5 s, so
     * "1:02:05"; 125 s gives "02:05". Below one hour the minutes field has no hours part.
     */
    private static String formatElapsed(long nanos) {
        long totalSeconds = nanos / NANOS_PER_SECOND;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;

        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }

        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    /**
     * Every '#' anywhere in the input is removed after trimming, and then a leading 0x is
     * stripped. Exactly six hex digits must remain: "#55FF55" gives 0x55FF55, while "FFF" or
     * "0x1234567" throw IllegalArgumentException.
     */
    private static int parseHexColor(String raw) {
        String cleaned = raw.trim().replace("#", "");
        if (cleaned.startsWith("0x") || cleaned.startsWith("0X")) {
            cleaned = cleaned.substring(2);
        }
        if (!cleaned.matches("[0-9a-fA-F]{6}")) {
            throw new IllegalArgumentException("Invalid color");
        }
        return Integer.parseInt(cleaned, 16);
    }

    /**
     * A missing file, a JSON document that Gson reads as null, or any read or parse exception
     * gives defaults; loaded values are clamped by sanitized.
     */
    private static TimerData loadPlayer(UUID playerId) {
        Path path = playerFile(playerId);
        if (!Files.exists(path)) return new TimerData();

        try (Reader reader = Files.newBufferedReader(path)) {
            TimerData loaded = GSON.fromJson(reader, TimerData.class);
            return loaded == null ? new TimerData() : loaded.sanitized();
        } catch (Exception ignored) {
            return new TimerData();
        }
    }

    private static void saveCurrentPlayer() {
        // Also reached from the no-world branch of the tick handler on every tick; with no active
        // player it returns at once.
        if (activePlayerId == null || data == null) return;

        Path path = playerFile(activePlayerId);
        try {
            Files.createDirectories(path.getParent());
            // A temporary file then replaces it, so a crash mid-write keeps the old one; an IO
            // failure is dropped and the in-memory values stay.
            Path temp = path.resolveSibling(path.getFileName() + ".tmp");
            try (Writer writer = Files.newBufferedWriter(temp)) {
                // sanitized clamps the live object in place as well as the written copy, since it
                // returns the same instance.
                GSON.toJson(data.sanitized(), writer);
            }
            Files.move(temp, path, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException ignored) {
        }
    }

    /**
     * One file per player UUID, under a clienttimer folder inside the loader's config directory.
     */
    private static Path playerFile(UUID playerId) {
        return FMLPaths.CONFIGDIR.get()
                .resolve("clienttimer")
                .resolve(playerId + ".json");
    }

    /**
     * Its field initializers are the defaults used for new players, failed loads and the
     * "defaults" command; Gson fills the fields from the saved JSON.
     */
    private static final class TimerData {
        boolean running = true;
        boolean visible = true;
        boolean shadow = true;
        long elapsedNanos = 0L;
        int x = 4;
        int y = 4;
        float scale = 1.0F;
        int color = 0xFFFFFF;
        String prefix = "Time: ";

        /**
         * Mutates this object and returns it. The scale is clamped to the command's 0.25 to 8
         * range, the color keeps only its RGB bits, and a null prefix becomes empty so string
         * concatenation never prints "null".
         */
        TimerData sanitized() {
            if (elapsedNanos < 0L) elapsedNanos = 0L;
            if (x < 0) x = 0;
            if (y < 0) y = 0;
            if (scale < 0.25F) scale = 0.25F;
            if (scale > 8.0F) scale = 8.0F;
            color = color & 0xFFFFFF;
            if (prefix == null) prefix = "";
            return this;
        }
    }
}
