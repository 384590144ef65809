/*
 * Stand-in for Minecraft's font, which no registry here serves: every character advances the same
 * width, and GuiGraphicsExtractor draws it with a monospaced Java2D font.
 */
package net.minecraft.client.gui;

public class Font {

    public final int lineHeight = 9;

    public int width(String text) {
        return 6 * text.length();
    }
}
