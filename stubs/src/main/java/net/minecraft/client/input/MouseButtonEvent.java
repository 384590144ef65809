/*
 * Stand-in for Minecraft's mouse button event, which no registry here serves.
 */
package net.minecraft.client.input;

/** A mouse button at a point in GUI-scaled coordinates. */
public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {

    public int button() {
        return buttonInfo.button();
    }
}
