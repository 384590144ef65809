/*
 * Client entry point: calls KeystrokesConfig.load(), adds the keystroke overlay after every other
 * HUD element, and registers a key mapping (K by default) that opens a KeystrokesScreen. An
 * end-of-tick handler polls that mapping.
 */
package mod.keystrokes;

import com.mojang.blaze3d.platform.InputConstants;

import mod.keystrokes.render.KeystrokesOverlay;
import mod.keystrokes.render.KeystrokesScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class Keystrokes implements ClientModInitializer {

    /**
     * Null until onInitializeClient assigns the registered mapping that the tick handler polls.
     */
    public static KeyMapping openScreenKey;

    @Override
    public void onInitializeClient() {
        KeystrokesConfig.load();

        // Register the HUD overlay as the last HUD element
        KeystrokesOverlay overlay = new KeystrokesOverlay();
        HudElementRegistry.addLast(
            Identifier.fromNamespaceAndPath("keystrokes", "overlay"),
            overlay::render
        );

        // Register key: K by default
        KeyMapping.Category category = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("keystrokes", "general")
        );
        openScreenKey = KeyMappingHelper.registerKeyMapping(
            new KeyMapping("key.keystrokes.open", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, category)
        );

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Looping drains every press queued since the last tick; a single check would leave
            // extra presses to fire again on later ticks.
            while (openScreenKey.consumeClick()) {
                // While any screen is open, the press is consumed and ignored rather than
                // replacing that screen.
                if (client.screen == null) {
                    Minecraft.getInstance().setScreen(new KeystrokesScreen());
                }
            }
        });
    }
}
