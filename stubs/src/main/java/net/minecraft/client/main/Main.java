/*
 * Stand-in for the launch that Minecraft and Fabric Loader do, which no registry here serves: opens
 * the game window, starts the mod's client entrypoints, joins a world and runs the game loop.
 */
package net.minecraft.client.main;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class Main {

    private Main() {}

    public static void main(String[] args) {
        start().run();
    }

    /** Everything before the game loop: the window, the mods' entrypoints and a player in a world. */
    public static Minecraft start() {
        Minecraft minecraft = new Minecraft();
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        minecraft.player = new LocalPlayer();
        return minecraft;
    }
}
