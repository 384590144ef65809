/*
 * Stand-in for Minecraft's Screen, which no registry here serves: a titled page of buttons that the
 * host draws over the HUD and hands keyboard and mouse input to. It draws no background.
 */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class Screen {

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    /** GUI-scaled size, set each time the screen is shown. */
    public int width, height;

    private final List<Button> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called by the host when the screen is shown: rebuilds its buttons for the GUI-scaled size. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font      = minecraft.font;
        this.width     = width;
        this.height    = height;
        children.clear();
        init();
    }

    protected void init() {}

    protected <T extends Button> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<Button> children() {
        return children;
    }

    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Button button : children) button.render(graphics, mouseX, mouseY, partialTick);
    }

    /** Escape closes the screen. */
    public boolean keyPressed(KeyEvent event) {
        if (event.key() != GLFW.GLFW_KEY_ESCAPE) return false;
        onClose();
        return true;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (Button button : children) {
            if (button.mouseClicked(event, doubleClick)) return true;
        }
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
