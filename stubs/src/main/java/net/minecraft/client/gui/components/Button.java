/*
 * Stand-in for Minecraft's button widget, which no registry here serves: a labelled box that runs
 * its action when the left mouse button is pressed on it.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class Button {

    private final int x, y, width, height;
    private final OnPress onPress;
    private Component message;

    private Button(Builder builder) {
        this.x       = builder.x;
        this.y       = builder.y;
        this.width   = builder.width;
        this.height  = builder.height;
        this.onPress = builder.onPress;
        this.message = builder.message;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public Component getMessage()            { return message; }
    public void setMessage(Component message) { this.message = message; }

    public int getX()      { return x; }
    public int getY()      { return y; }
    public int getWidth()  { return width; }
    public int getHeight() { return height; }

    /** Presses the button on a left click inside it; true when it took the click. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Unlike Minecraft's button, this stub has no active or visible state to check and plays
        // no click sound before running the action.
        if (event.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT || event.x() < x || event.y() < y
                || event.x() >= x + width || event.y() >= y + height) return false;
        onPress.onPress(this);
        return true;
    }

    /**
     * Mouse position is ignored, so unlike Minecraft's button this never highlights on hover; it
     * paints flat fills, not button textures.
     */
    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        String label = message.getString();
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF6F6F6F);
        graphics.text(font, label, x + (width - font.width(label)) / 2, y + (height - font.lineHeight) / 2,
            0xFFFFFFFF, true);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x      = x;
            this.y      = y;
            this.width  = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(this);
        }
    }
}
