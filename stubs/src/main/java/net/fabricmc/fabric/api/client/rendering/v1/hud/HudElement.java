/*
 * Stand-in for Fabric API's HUD element type, which no registry here serves.
 */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Something the host draws on every frame, under any open screen. */
@FunctionalInterface
public interface HudElement {

    void render(GuiGraphicsExtractor graphics, DeltaTracker tickCounter);
}
