// Stand-in for Minecraft's GuiGraphics: draws no pixels, records each string as placed.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<String> drawn = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    /**
     * Returns nothing; the real drawString returns an int.
     */
    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        float[] p = pose.last();
        drawn.add(String.format(Locale.ROOT, "%s at %d,%d scale %s #%06X %s", text, Math.round(p[0] + p[2] * x),
                Math.round(p[1] + p[2] * y), p[2], color & 0xFFFFFF, shadow ? "shadow" : "no shadow"));
    }
}
