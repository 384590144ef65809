/*
 * Stand-in for Minecraft's key mapping, which no registry here serves: a named binding to one key
 * that counts the presses the host reports until the mod consumes them.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.Identifier;

public class KeyMapping {

    private static final List<KeyMapping> REGISTERED = new CopyOnWriteArrayList<>();

    private final int keyCode;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.keyCode = keyCode;
    }

    /** Makes the mapping one that {@link #click} reaches. */
    public static void register(KeyMapping mapping) {
        REGISTERED.add(mapping);
    }

    /** Called by the host for each key press: every registered mapping on that key counts a click. */
    public static void click(int keyCode) {
        for (KeyMapping mapping : REGISTERED) {
            if (mapping.keyCode == keyCode) mapping.clicks++;
        }
    }

    /** True once for each click not yet consumed. */
    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** The group a mapping is listed under in the controls screen. */
    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}
