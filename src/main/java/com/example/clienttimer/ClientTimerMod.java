/*
 * Mod entry point whose constructor registers the client timer's event listeners.
 */
package com.example.clienttimer;

import net.neoforged.fml.common.Mod;

@Mod(value = ClientTimerMod.MOD_ID)
public class ClientTimerMod {
    public static final String MOD_ID = "clienttimer";

    public ClientTimerMod() {
        ClientTimerClient.init();
    }
}
