/*
 * Runs the mod as the host loads it and checks what a player sees: the K mapping opening the
 * settings screen, keys and clicks shown in the HUD overlay, and the keyboard staying within its
 * width and the screen for each layout. Each test starts from reset defaults.
 */
package mod.keystrokes;

import static mod.keystrokes.Host.*;
import static mod.keystrokes.render.KeystrokesOverlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import mod.keystrokes.render.KeystrokesScreen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The mod as the host loads it from fabric.mod.json: the K mapping and the HUD overlay. */
class KeystrokesTest {

    @BeforeEach
    void setUp() {
        reset();
    }

    @Test
    void kOpensTheSettingsScreenOnlyWhenNoneIsOpen() {
        press(KeyEvent.VK_K, GLFW.GLFW_KEY_K);
        MC.tick();
        Screen opened = MC.screen;
        assertInstanceOf(KeystrokesScreen.class, opened);

        // A second K press with the screen open must keep the same screen and leave no unconsumed
        // click on the mapping.
        press(KeyEvent.VK_K, GLFW.GLFW_KEY_K);
        MC.tick();
        assertSame(opened, MC.screen);
        assertFalse(Keystrokes.openScreenKey.consumeClick(), "the press over the open screen was consumed");
    }

    @Test
    void heldKeyIsLitAtTheDefaultPosition() {
        // The frame is taken while W is still held.
        key(KeyEvent.VK_W, GLFW.GLFW_KEY_W, true);
        BufferedImage frame = MC.frame();
        key(KeyEvent.VK_W, GLFW.GLFW_KEY_W, false);
        // Bottom-right, one 12 px margin inside the 427 x 240 GUI; W and Q are on the TAB row.
        int x = 427 - KB_W - 12, y = 240 - KB_H - 12;
        // x + 58 lands on W and x + 36 on Q, so only the first shows the key-down colour.
        assertEquals(COL_KEY_DOWN, pixel(frame, x + 58, y + 26));
        assertEquals(COL_KEY_BG,   pixel(frame, x + 36, y + 26));
    }

    @Test
    void nothingIsDrawnWithoutAPlayer() {
        MC.player = null;
        try {
            assertTrue(blank(MC.frame(), 0, 0, 427, 240));
        } finally {
            // A fresh player is put back so later tests still draw.
            MC.player = new LocalPlayer();
        }
    }

    @Test
    void leftClicksAreCountedUnderTheMouse() throws InterruptedException {
        Thread.sleep(1100);   // clicks of earlier tests leave the one-second window
        moveTo(100, 100);
        // A frame is drawn after each press and each release, so every change of button state is
        // rendered.
        for (int i = 0; i < 2; i++) {
            mouseButton(true);
            MC.frame();
            mouseButton(false);
            MC.frame();
        }
        BufferedImage frame = MC.frame();
        // Two left clicks and no right clicks, matched pixel for pixel in COL_TEXT_OFF.
        assertTrue(showsText(frame, "2 L", COL_TEXT_OFF));
        assertTrue(showsText(frame, "0 R", COL_TEXT_OFF));
    }

    @Test
    void widerLayoutsStayWithinTheirWidthAndTheScreen() {
        setLayout(KeyboardLayout.SIXTY_PERCENT);
        BufferedImage frame = MC.frame();
        // Nothing may be drawn right of kbX + KB_W along the keyboard's rows.
        assertTrue(kbX >= 0 && blank(frame, kbX + KB_W, kbY, 427, kbY + KB_H), "60% spills past KB_W");

        kbScale = 0.8f;
        setLayout(KeyboardLayout.FULL);
        frame = MC.frame();
        // At 0.8 the bounds shrink too; for example the gap checked below runs from kbX + 261.6 to
        // kbX + 271.2.
        float right = kbX + KB_W * kbScale, bottom = kbY + KB_H * kbScale;
        assertTrue(kbX >= 0 && blank(frame, right, kbY, 427, bottom), "Full spills past KB_W");
        // The main block is 326 wide and the navigation cluster starts one 12 px gap and PAD later.
        assertTrue(blank(frame, kbX + 327 * kbScale, kbY, kbX + 339 * kbScale, bottom),
            "a navigation key overlaps the main block");
    }
}
