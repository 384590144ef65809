package mod.keystrokes.render;

import mod.keystrokes.KeystrokesConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Settings screen opened with K. It draws no background, so the overlay stays in view while the
 * player drags a widget to move it or turns the mouse wheel over it to scale it.
 */
public class KeystrokesScreen extends Screen {

    // ── Scale limits for the mouse wheel ────────────────────────────────────────
    private static final float MIN_SCALE  = 0.5f;
    private static final float MAX_SCALE  = 3.0f;
    private static final float SCALE_STEP = 0.1f;

    private static final int BUTTON_W = 150, BUTTON_H = 20;

    private enum Widget { KEYBOARD, MOUSE }

    /** The widget the left button is dragging, or null. */
    private Widget dragging;
    /** Pointer offset from the dragged widget's top-left corner, in GUI pixels. */
    private int grabX, grabY;

    public KeystrokesScreen() {
        super(Component.literal("Keystrokes"));
    }

    // ── Buttons ─────────────────────────────────────────────────────────────────
    @Override
    protected void init() {
        int x = (width - BUTTON_W) / 2;
        addRenderableWidget(Button.builder(toggleLabel(), button -> {
            KeystrokesOverlay.enabled = !KeystrokesOverlay.enabled;
            button.setMessage(toggleLabel());
        }).bounds(x, 24, BUTTON_W, BUTTON_H).build());
        addRenderableWidget(Button.builder(layoutLabel(), button -> {
            KeystrokesOverlay.cycleLayout();
            button.setMessage(layoutLabel());
        }).bounds(x, 48, BUTTON_W, BUTTON_H).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
            .bounds(x, 72, BUTTON_W, BUTTON_H).build());
    }

    private static Component toggleLabel() {
        return Component.literal(KeystrokesOverlay.enabled ? "Overlay: ON" : "Overlay: OFF");
    }

    private static Component layoutLabel() {
        return Component.literal("Layout: " + KeystrokesOverlay.layout.label);
    }

    @Override
    public void render(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float partialTick) {
        super.render(ctx, mouseX, mouseY, partialTick);
        String titleText = title.getString();
        String hint      = "Drag a widget to move it, scroll over it to resize";
        ctx.text(font, titleText, (width - font.width(titleText)) / 2, 8,   0xFFFFFFFF, true);
        ctx.text(font, hint,      (width - font.width(hint)) / 2,      100, 0xFFA0A0A0, true);
    }

    /** Closing, by Escape or Done, saves the settings. */
    @Override
    public void onClose() {
        KeystrokesConfig.save();
        super.onClose();
    }

    // ── Drag to move ────────────────────────────────────────────────────────────
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) return true;
        if (event.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return false;
        dragging = widgetAt(event.x(), event.y());
        if (dragging == Widget.KEYBOARD) {
            grabX = (int) event.x() - KeystrokesOverlay.kbX;
            grabY = (int) event.y() - KeystrokesOverlay.kbY;
        } else if (dragging == Widget.MOUSE) {
            grabX = (int) event.x() - KeystrokesOverlay.mouseX;
            grabY = (int) event.y() - KeystrokesOverlay.mouseY;
        }
        return dragging != null;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging == null) return false;
        int x = (int) event.x() - grabX;
        int y = (int) event.y() - grabY;
        if (dragging == Widget.KEYBOARD) {
            KeystrokesOverlay.kbX = x;
            KeystrokesOverlay.kbY = y;
        } else {
            KeystrokesOverlay.mouseX = x;
            KeystrokesOverlay.mouseY = y;
        }
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT) dragging = null;
        return super.mouseReleased(event);
    }

    // ── Wheel to scale ──────────────────────────────────────────────────────────
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        Widget widget = widgetAt(mouseX, mouseY);
        if (widget == null || scrollY == 0) return false;
        if (widget == Widget.KEYBOARD) KeystrokesOverlay.kbScale    = rescale(KeystrokesOverlay.kbScale, scrollY);
        else                           KeystrokesOverlay.mouseScale = rescale(KeystrokesOverlay.mouseScale, scrollY);
        return true;
    }

    /** One step up or down, rounded to tenths so repeated steps do not drift, kept within the limits. */
    private static float rescale(float scale, double scrollY) {
        float next = Math.round((scale + Math.signum(scrollY) * SCALE_STEP) * 10) / 10f;
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, next));
    }

    /** The widget under a GUI point; the mouse is drawn over the keyboard, so it wins where they overlap. */
    private static Widget widgetAt(double x, double y) {
        if (inside(x, y, KeystrokesOverlay.mouseX, KeystrokesOverlay.mouseY,
                KeystrokesOverlay.MOUSE_W * KeystrokesOverlay.mouseScale,
                KeystrokesOverlay.MOUSE_H * KeystrokesOverlay.mouseScale)) return Widget.MOUSE;
        if (inside(x, y, KeystrokesOverlay.kbX, KeystrokesOverlay.kbY,
                KeystrokesOverlay.KB_W * KeystrokesOverlay.kbScale,
                KeystrokesOverlay.KB_H * KeystrokesOverlay.kbScale)) return Widget.KEYBOARD;
        return null;
    }

    private static boolean inside(double x, double y, int left, int top, float width, float height) {
        return x >= left && y >= top && x < left + width && y < top + height;
    }
}
