/*
 * Checks that KeystrokesConfig brings overlay fields back from the properties file, and that an
 * entry that does not parse is skipped while the rest still apply. Host.reset runs around each
 * test, because the overlay fields are static and would otherwise carry over.
 */
package mod.keystrokes;

import static mod.keystrokes.Host.*;
import static mod.keystrokes.render.KeystrokesOverlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KeystrokesConfigTest {

    @BeforeEach
    @AfterEach
    void defaults() {
        reset();
    }

    @Test
    void savedSettingsLoadBack() {
        enabled      = false;
        kbX          = 40;
        kbScale      = 0.8f;
        COL_KEY_DOWN = 0xFF00FF00;
        setLayoutQuiet(KeyboardLayout.FULL);
        KeystrokesConfig.save();
        // Reset between save and load puts enabled, kbScale, COL_KEY_DOWN and layout back to
        // defaults, so those assertions hold only if load restores them from the file.
        reset();

        KeystrokesConfig.load();
        assertEquals(List.of(false, 40, 0.8f, 0xFF00FF00, KeyboardLayout.FULL),
                     List.of(enabled, kbX, kbScale, COL_KEY_DOWN, layout));
    }

    @Test
    void aBadValueKeepsOnlyThatField() throws IOException {
        int x = kbX;
        Files.createDirectories(CONFIG.getParent());
        // kbX=left, COL_KEY_BG=pink and enabled=yes each throw an IllegalArgumentException and are
        // skipped, so enabled stays true from reset; layout and mouseY still apply.
        Files.writeString(CONFIG, "layout=SIXTY_PERCENT\nkbX=left\nmouseY=7\nCOL_KEY_BG=pink\nenabled=yes\n");

        KeystrokesConfig.load();
        assertEquals(List.of(KeyboardLayout.SIXTY_PERCENT, x, 7, DEF_KEY_BG, true),
                     List.of(layout, kbX, mouseY, COL_KEY_BG, enabled));
    }
}
