/*
 * Stand-in for Fabric API's HUD element registry, which no registry here serves.
 */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {

    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {}

    /** Adds the element after all others, so it draws on top of them. */
    public static void addLast(Identifier id, HudElement element) {
        ELEMENTS.put(id, element);
    }

    /** The elements in drawing order. */
    public static Collection<HudElement> elements() {
        return ELEMENTS.values();
    }
}
