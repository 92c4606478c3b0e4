// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;

public class LocalPlayer {
    private final GameProfile profile;

    public LocalPlayer(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    /**
     * Ignores overlay, which really targets the action bar.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        System.out.println("[Chat] " + message.getString());
    }
}
