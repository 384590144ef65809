package mod.keystrokes;

import static mod.keystrokes.render.KeystrokesOverlay.*;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.main.Main;

import org.lwjgl.glfw.GLFW;

/**
 * Starts the stand-in host once, as its main does, and drives real input into its window with
 * java.awt.Robot. Positions are in GUI pixels; the window has two pixels to each.
 */
final class Host {

    static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("keystrokes.properties");
    static final Minecraft MC;
    private static final long WINDOW;
    private static final Robot ROBOT;

    static {
        try {
            Files.deleteIfExists(CONFIG);
            MC    = Main.start();
            ROBOT = new Robot();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        WINDOW = MC.getWindow().handle();
        moveTo(100, 100);   // keys go to the window under the pointer
    }

    private Host() {}

    /** Closes any screen and puts the overlay back to its defaults and default position. */
    static void reset() {
        MC.setScreen(null);
        enabled      = true;
        kbScale      = mouseScale = 1f;
        COL_KEY_DOWN = DEF_KEY_DOWN;
        setLayout(KeyboardLayout.COMPACT);
    }

    // ── Input ───────────────────────────────────────────────────────────────────
    static void press(int awtKey, int glfwKey) {
        key(awtKey, glfwKey, true);
        key(awtKey, glfwKey, false);
    }

    static void key(int awtKey, int glfwKey, boolean down) {
        if (down) ROBOT.keyPress(awtKey);
        else      ROBOT.keyRelease(awtKey);
        int state = down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE;
        await(() -> GLFW.glfwGetKey(WINDOW, glfwKey) == state);
    }

    static void moveTo(double x, double y) {
        int[] left = new int[1], top = new int[1];
        GLFW.glfwGetWindowPos(WINDOW, left, top);
        int px = (int) (2 * x), py = (int) (2 * y);
        ROBOT.mouseMove(left[0] + px, top[0] + py);
        double[] cx = new double[1], cy = new double[1];
        await(() -> {
            GLFW.glfwGetCursorPos(WINDOW, cx, cy);
            return (int) cx[0] == px && (int) cy[0] == py;
        });
    }

    static void mouseButton(boolean down) {
        if (down) ROBOT.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        else      ROBOT.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        int state = down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE;
        await(() -> GLFW.glfwGetMouseButton(WINDOW, GLFW.GLFW_MOUSE_BUTTON_LEFT) == state);
    }

    static void click(Button button) {
        moveTo(button.getX() + button.getWidth() / 2.0, button.getY() + button.getHeight() / 2.0);
        mouseButton(true);
        mouseButton(false);
    }

    static void drag(double x, double y, int dx, int dy) {
        moveTo(x, y);
        mouseButton(true);
        moveTo(x + dx, y + dy);
        mouseButton(false);
    }

    /** One notch of the wheel away from the user, which GLFW reports as scrolling up. */
    static void wheelUp() {
        ROBOT.mouseWheel(-1);
    }

    /** Handles window events until the condition holds. */
    static void await(BooleanSupplier condition) {
        long deadline = System.nanoTime() + 5_000_000_000L;
        do {
            GLFW.glfwWaitEventsTimeout(0.01);
        } while (!condition.getAsBoolean() && System.nanoTime() < deadline);
        assertTrue(condition.getAsBoolean(), "the window never reported the input");
    }

    // ── Reading a frame ─────────────────────────────────────────────────────────
    static int pixel(BufferedImage frame, double x, double y) {
        return frame.getRGB((int) (2 * x), (int) (2 * y));
    }

    /** Whether nothing is drawn in the GUI rectangle (what lies off screen counts as blank). */
    static boolean blank(BufferedImage frame, double x1, double y1, double x2, double y2) {
        for (int py = Math.max(0, (int) Math.ceil(2 * y1)); py < Math.min(frame.getHeight(), 2 * y2); py++) {
            for (int px = Math.max(0, (int) Math.ceil(2 * x1)); px < Math.min(frame.getWidth(), 2 * x2); px++) {
                if (frame.getRGB(px, py) != 0xFF000000) return false;
            }
        }
        return true;
    }

    /** Whether the frame shows the text, drawn in that colour, at some whole GUI point. */
    static boolean showsText(BufferedImage frame, String text, int argb) {
        BufferedImage stamp = new BufferedImage(2 * MC.font.width(text), 2 * MC.font.lineHeight + 2,
            BufferedImage.TYPE_INT_RGB);
        new GuiGraphicsExtractor(stamp, 2).text(MC.font, text, 0, 0, argb, false);
        for (int y = 0; y + stamp.getHeight() <= frame.getHeight(); y += 2) {
            for (int x = 0; x + stamp.getWidth() <= frame.getWidth(); x += 2) {
                if (stampedAt(frame, stamp, x, y, argb)) return true;
            }
        }
        return false;
    }

    private static boolean stampedAt(BufferedImage frame, BufferedImage stamp, int x, int y, int argb) {
        for (int j = 0; j < stamp.getHeight(); j++) {
            for (int i = 0; i < stamp.getWidth(); i++) {
                if ((stamp.getRGB(i, j) == argb) != (frame.getRGB(x + i, y + j) == argb)) return false;
            }
        }
        return true;
    }
}
