/*
 * Opens KeystrokesScreen in each test with a real K press and one tick, then works its buttons,
 * drags and wheel through Host's robot input. It checks overlay fields, button labels, drawn
 * frames and the saved file, all in GUI pixels of the 427 x 240 GUI.
 */
package mod.keystrokes;

import static mod.keystrokes.Host.*;
import static mod.keystrokes.render.KeystrokesOverlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import net.minecraft.client.gui.components.Button;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The settings screen as K opens it, used with the real pointer and keyboard. */
class KeystrokesScreenTest {

    /**
     * The tick is where the K press opens the screen, as KeystrokesTest checks.
     */
    @BeforeEach
    void openScreen() {
        reset();
        press(KeyEvent.VK_K, GLFW.GLFW_KEY_K);
        MC.tick();
    }

    /**
     * Labels change with state, such as "Overlay: ON" and "Overlay: OFF", so buttons are found by
     * how their label starts; orElseThrow fails the test when none matches.
     */
    private static Button button(String labelStart) {
        return MC.screen.children().stream()
            .filter(b -> b.getMessage().getString().startsWith(labelStart)).findFirst().orElseThrow();
    }

    @Test
    void toggleHidesAndShowsTheOverlay() {
        click(button("Overlay"));
        assertEquals("Overlay: OFF", button("Overlay").getMessage().getString());
        // Off means the keyboard's rectangle is pure black in the frame.
        assertTrue(blank(MC.frame(), kbX, kbY, kbX + KB_W, kbY + KB_H));

        click(button("Overlay"));
        assertEquals("Overlay: ON", button("Overlay").getMessage().getString());
        // A TAB-row key that is not held, so it shows the key background.
        assertEquals(COL_KEY_BG, pixel(MC.frame(), kbX + 36, kbY + 26));
    }

    @Test
    void layoutButtonCyclesTheLayoutsAndRepositions() {
        // Reset starts at COMPACT, so three clicks step through SIXTY_PERCENT and FULL and end
        // back on COMPACT.
        for (KeyboardLayout expected : List.of(KeyboardLayout.SIXTY_PERCENT, KeyboardLayout.FULL, KeyboardLayout.COMPACT)) {
            click(button("Layout"));
            assertEquals(expected, layout);
            assertEquals("Layout: " + expected.label, button("Layout").getMessage().getString());
            // After every switch the keyboard must sit at the default right edge: GUI width 427,
            // less KB_W, less the 12 px margin.
            assertEquals(427 - KB_W - 12, kbX);
        }
    }

    @Test
    void dragAndWheelEditTheWidgetsAndClosingSavesThem() throws IOException {
        int x = kbX, y = kbY, mx = mouseX, my = mouseY;
        // Grabbing 5 px inside the corner keeps that offset, so kbX and kbY move by exactly -40
        // and -30, and the mouse widget stays put.
        drag(kbX + 5, kbY + 5, -40, -30);
        assertEquals(List.of(x - 40, y - 30, mx, my), List.of(kbX, kbY, mouseX, mouseY));
        // A press over nothing leaves dragging null, so the move changes nothing.
        drag(5, 200, 30, 10);   // outside both widgets and the buttons
        assertEquals(List.of(x - 40, y - 30, mx, my), List.of(kbX, kbY, mouseX, mouseY));

        moveTo(mouseX + 10, mouseY + 10);
        wheelUp();
        // The wheel notch arrives through window events, so await waits for it; one step turns 1.0
        // into 1.1 after rounding to tenths.
        await(() -> mouseScale != 1f);
        assertEquals(1.1f, mouseScale);
        // Thirty steps would reach 4.0, but rescale stops at 3.0; kbScale stays 1 because only the
        // mouse was under the point.
        for (int i = 0; i < 30; i++) MC.screen.mouseScrolled(mouseX + 10, mouseY + 10, 0, 1);
        assertEquals(3f, mouseScale);
        assertEquals(1f, kbScale);

        press(KeyEvent.VK_ESCAPE, GLFW.GLFW_KEY_ESCAPE);
        assertNull(MC.screen);
        Properties saved = new Properties();
        try (Reader reader = Files.newBufferedReader(CONFIG)) {
            saved.load(reader);
        }
        // kbX is saved as plain integer text and mouseScale in float form, so 3 is written as
        // "3.0".
        assertEquals(String.valueOf(x - 40), saved.getProperty("kbX"));
        assertEquals("3.0", saved.getProperty("mouseScale"));
    }
}
