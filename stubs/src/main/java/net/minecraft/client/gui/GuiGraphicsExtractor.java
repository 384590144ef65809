/*
 * Stand-in for Minecraft's GUI drawing context, which no registry here serves. It paints into a
 * BufferedImage with Java2D: coordinates pass through pose() and then the window's GUI scale.
 */
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {

    private static final java.awt.Font FACE = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);
    /** Baseline offset below a text's top edge. */
    private static final int ASCENT = 8;

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Graphics2D graphics;
    private final int guiScale;

    public GuiGraphicsExtractor(BufferedImage image, int guiScale) {
        this.graphics = image.createGraphics();
        this.guiScale = guiScale;
        graphics.setFont(FACE);
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /** Fills the rectangle between two corners, given in either order. */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        use(argb);
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws text with its top-left corner at x, y; a shadow is the text again, darker, 1 px down-right. */
    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        if (shadow) {
            use((argb & 0xFCFCFCFC) >>> 2 | argb & 0xFF000000);
            graphics.drawString(text, x + 1, y + 1 + ASCENT);
        }
        use(argb);
        graphics.drawString(text, x, y + ASCENT);
    }

    private void use(int argb) {
        graphics.setTransform(new AffineTransform(
            guiScale * pose.m00(), guiScale * pose.m01(), guiScale * pose.m10(),
            guiScale * pose.m11(), guiScale * pose.m20(), guiScale * pose.m21()));
        graphics.setColor(new Color(argb, true));
    }
}
