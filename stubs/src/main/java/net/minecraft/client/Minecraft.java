/*
 * Stand-in for the Minecraft client, which no registry here serves. It keeps a real GLFW window,
 * runs client ticks and frames, hands keyboard and mouse input to the key mappings and the open
 * screen, and paints each frame (HUD elements, then the screen) with Java2D instead of OpenGL.
 * F2 saves the last frame under screenshots/.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.player.LocalPlayer;

import org.lwjgl.glfw.GLFW;

public class Minecraft {

    private static final long TICK_NANOS = 50_000_000L;
    private static final DateTimeFormatter SCREENSHOT_NAME = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss.SSS");

    private static Minecraft instance;

    /** The open screen, or null while playing. */
    public Screen screen;
    /** Set while the game is in a world. */
    public LocalPlayer player;
    public final Font font = new Font();

    private final Window window;
    private BufferedImage lastFrame;
    private double cursorX, cursorY;   // window pixels
    private int heldButton = -1;        // mouse button held down over a screen, or -1

    public Minecraft() {
        instance = this;
        window   = new Window();
        long handle = window.handle();
        GLFW.glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> onKey(key, scancode, action, mods));
        GLFW.glfwSetMouseButtonCallback(handle, (w, button, action, mods) -> onMouseButton(button, action, mods));
        GLFW.glfwSetCursorPosCallback(handle, (w, x, y) -> onCursorMoved(x, y));
        GLFW.glfwSetScrollCallback(handle, (w, dx, dy) -> {
            if (screen != null) screen.mouseScrolled(guiX(), guiY(), dx, dy);
        });
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    /** Shows a screen at the GUI-scaled size; null closes the open one. */
    public void setScreen(Screen newScreen) {
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    // ── Game loop ───────────────────────────────────────────────────────────────
    /** Runs ticks (20 a second) and frames until the window is closed. */
    public void run() {
        long nextTick = System.nanoTime();
        while (!GLFW.glfwWindowShouldClose(window.handle())) {
            GLFW.glfwWaitEventsTimeout(0.01);
            for (; System.nanoTime() - nextTick >= 0; nextTick += TICK_NANOS) tick();
            frame();
        }
        GLFW.glfwTerminate();
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoke(this);
    }

    /** Draws the HUD elements in order, then the open screen over them. */
    public BufferedImage frame() {
        BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_RGB);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image, window.getGuiScale());
        for (HudElement element : HudElementRegistry.elements()) element.render(graphics, DeltaTracker.ZERO);
        if (screen != null) screen.render(graphics, (int) guiX(), (int) guiY(), 0f);
        return lastFrame = image;
    }

    // ── Input ───────────────────────────────────────────────────────────────────
    private void onKey(int key, int scancode, int action, int mods) {
        if (action != GLFW.GLFW_PRESS) return;
        if (key == GLFW.GLFW_KEY_F2) {
            saveScreenshot();
            return;
        }
        KeyMapping.click(key);
        if (screen != null) screen.keyPressed(new KeyEvent(key, scancode, mods));
    }

    private void onMouseButton(int button, int action, int mods) {
        if (screen == null) return;
        MouseButtonEvent event = new MouseButtonEvent(guiX(), guiY(), new MouseButtonInfo(button, mods));
        if (action == GLFW.GLFW_PRESS) {
            heldButton = button;
            screen.mouseClicked(event, false);
        } else {
            if (button == heldButton) heldButton = -1;
            screen.mouseReleased(event);
        }
    }

    private void onCursorMoved(double x, double y) {
        double dragX = (x - cursorX) / window.getGuiScale(), dragY = (y - cursorY) / window.getGuiScale();
        cursorX = x;
        cursorY = y;
        if (screen != null && heldButton != -1) {
            screen.mouseDragged(new MouseButtonEvent(guiX(), guiY(), new MouseButtonInfo(heldButton, 0)), dragX, dragY);
        }
    }

    private double guiX() { return cursorX / window.getGuiScale(); }
    private double guiY() { return cursorY / window.getGuiScale(); }

    private void saveScreenshot() {
        if (lastFrame == null) return;
        try {
            Path file = Files.createDirectories(Path.of("screenshots"))
                .resolve(LocalDateTime.now().format(SCREENSHOT_NAME) + ".png");
            ImageIO.write(lastFrame, "png", file.toFile());
            System.out.println("Saved screenshot as " + file.toAbsolutePath());
        } catch (IOException e) {
            System.err.println("Couldn't save screenshot: " + e);
        }
    }
}
