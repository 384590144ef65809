package mod.keystrokes.render;

import com.mojang.blaze3d.platform.Window;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.lwjgl.glfw.GLFW;

/**
 * Draws keyboard + mouse at their on-screen (absolute pixel) positions.
 */
public class KeystrokesOverlay {

    // ── Has the player-facing toggle been turned off? ───────────────────────
    public static boolean enabled = true;

    // ── Keyboard layout ────────────────────────────────────────────────────────
    public enum KeyboardLayout {
        COMPACT("Compact"), SIXTY_PERCENT("60%"), FULL("Full Size");
        public final String label;
        KeyboardLayout(String label) { this.label = label; }
        public KeyboardLayout next() {
            KeyboardLayout[] v = values();
            // Wraps with the modulo, so FULL cycles back to COMPACT.
            return v[(ordinal() + 1) % v.length];
        }
    }

    public static KeyboardLayout layout = KeyboardLayout.COMPACT;

    /** Advance to the next layout and reposition both elements. */
    public static void cycleLayout() {
        setLayout(layout.next());
    }

    /**
     * Switch to a specific layout and reposition both elements.
     * Positions are recalculated immediately; hardcoded pixel coords from the
     * old layout would otherwise cause mouse/keyboard to overlap.
     */
    public static void setLayout(KeyboardLayout newLayout) {
        // The size must be recalculated before repositioning, because initDefaultPositions reads
        // KB_W and KB_H.
        setLayoutQuiet(newLayout);
        // Reposition using a quick Minecraft window lookup (may be null during early init)
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.getWindow() != null) {
            // This overwrites kbX, kbY, mouseX and mouseY, so any positions the player set are
            // lost on a layout change.
            initDefaultPositions(mc.getWindow());
        }
    }

    /** Like setLayout but skips repositioning — use during init before window is known. */
    public static void setLayoutQuiet(KeyboardLayout newLayout) {
        layout = newLayout;
        recalcKeyboardSize();
    }

    // ── Widget positions in screen pixels (-1 = auto, set on first render) ──
    public static int kbX = -1, kbY = -1;
    /**
     * Scales multiply the drawing only; kbX and kbY stay in unscaled GUI pixels and mark the
     * widget's top-left corner.
     */
    public static float kbScale = 1.0f;   // scale multiplier
    public static int mouseX = -1, mouseY = -1;
    public static float mouseScale = 1.0f;

    // ── Key dimensions ──────────────────────────────────────────────────────────
    private static final int SZ  = 20; // square key size (px)
    private static final int PAD = 2;  // gap between keys

    // ── Layout dimensions (fixed by key arrangement) ───────────────────────────
    public static int KB_W, KB_H; // set in recalcKeyboardSize(); update when layout changes
    /** Width of the 60% block and of Full's main section: the widest row is 15u with 13 gaps. */
    private static final int MAIN_W = 15 * SZ + 13 * PAD; // 326
    /**
     * The side buttons draw 3 px left of x = 0 and the click counts draw at y = 75, so the visible
     * mouse is larger than this box.
     */
    public  static final int MOUSE_W = 38, MOUSE_H = 72;

    private static void recalcKeyboardSize() {
        switch (layout) {
            case SIXTY_PERCENT -> {
                KB_W = MAIN_W;                              // = 326
                // Five rows at a pitch of SZ + PAD, minus the trailing gap: 5 * 22 - 2 = 108.
                KB_H = 5 * (SZ + PAD) - PAD;                // = 108
            }
            case FULL -> {
                int sep   = Math.round(0.6f * SZ);             // 12
                int navW  = 3   * (SZ + PAD) - PAD;              // 64
                int numW  = 4   * (SZ + PAD) - PAD;              // 86
                // With the values above, navX = 326 + 12 + 2 = 340, numX = 340 + 64 + 12 + 2 = 418
                // and KB_W = 418 + 86 + 6 = 510.
                int navX  = MAIN_W + sep + PAD;       // section offset — must match drawKeyboardFull
                int numX  = navX  + navW + sep + PAD;
                KB_W = numX + numW + 6;
                // Six rows: the F-row, the four main rows and the modifier row.
                KB_H = 6   * (SZ + PAD) - PAD;                  // 130
            }
            default -> { // COMPACT
                int tabW   = SZ + SZ / 2;   // 30
                int shiftW = 2 * SZ + 4;    // 44
                // The bottom row matches this width: 30 + 2 + 30 + 2 + 90 = 154.
                KB_W = shiftW + 5 * (SZ + PAD); // 154 — Shift row is the widest
                KB_H = 5 * (SZ + PAD) - PAD;    // 108
            }
        }
    }

    static {
        // KB_W and KB_H start at 0 until this runs. The block must stay below the declaration of
        // layout, because static initializers run in textual order and the switch needs a non-null
        // layout.
        recalcKeyboardSize();
    }

    // ── Click history (1-second rolling window) ─────────────────────────────────
    private final List<Long> leftClicks  = new CopyOnWriteArrayList<>();
    /**
     * Each list holds the press timestamps in milliseconds, so its size is the number of clicks in
     * the last second.
     */
    private final List<Long> rightClicks = new CopyOnWriteArrayList<>();

    /**
     * Holds the previous frame's state, so a held button counts as one click and not one per
     * frame.
     */
    private boolean wasLmbDown = false;
    private boolean wasRmbDown = false;

    // ── Colors — default values ────────────────────────────────────────────────
    public static final int DEF_KEY_BG      = 0xFF2A1A20;
    public static final int DEF_KEY_BORDER  = 0xFFBB6688;
    public static final int DEF_KEY_DOWN    = 0xFFFF88BB;
    public static final int DEF_TEXT_OFF    = 0xFFDDB8C8;
    public static final int DEF_TEXT_ON     = 0xFF1A000A;
    public static final int DEF_MOUSE_BG   = 0xFF201218;
    public static final int DEF_MOUSE_EDGE = 0xFFBB6688;
    public static final int DEF_MOUSE_DIM  = 0xFF3D2030;

    // Active colors
    public static int COL_KEY_BG     = DEF_KEY_BG;
    public static int COL_KEY_BORDER = DEF_KEY_BORDER;
    public static int COL_KEY_DOWN   = DEF_KEY_DOWN;
    public static int COL_TEXT_OFF   = DEF_TEXT_OFF;
    public static int COL_TEXT_ON    = DEF_TEXT_ON;
    public static int COL_MOUSE_BG   = DEF_MOUSE_BG;
    public static int COL_MOUSE_EDGE = DEF_MOUSE_EDGE;
    public static int COL_MOUSE_DIM  = DEF_MOUSE_DIM;

    // ── Main render ─────────────────────────────────────────────────────────────
    public void render(GuiGraphicsExtractor ctx, DeltaTracker tickCounter) {
        if (!enabled) return;
        Minecraft client = Minecraft.getInstance();
        // Nothing is drawn without a player, for example on the title screen.
        if (client == null || client.player == null) return;

        Window window = client.getWindow();
        long handle   = window.handle();
        // Wall-clock milliseconds. The click window is 1000 ms, so a click is dropped on the first
        // frame more than one second after it.
        long now      = System.currentTimeMillis();

        // First render: initialise positions from screen size
        if (kbX == -1) initDefaultPositions(window);

        // Expire old clicks
        leftClicks.removeIf(t  -> now - t > 1000);
        rightClicks.removeIf(t -> now - t > 1000);

        // Sample mouse buttons and record click edges
        boolean lmb = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_LEFT)   == GLFW.GLFW_PRESS;
        boolean rmb = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_RIGHT)  == GLFW.GLFW_PRESS;
        boolean mmb = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_MIDDLE) == GLFW.GLFW_PRESS;
        boolean mb4 = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_4)      == GLFW.GLFW_PRESS;
        boolean mb5 = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_5)      == GLFW.GLFW_PRESS;

        // Buttons are polled once per frame, so a press and release that both fall between two
        // frames are never counted.
        if (lmb && !wasLmbDown) leftClicks.add(now);
        if (rmb && !wasRmbDown) rightClicks.add(now);
        wasLmbDown = lmb;
        wasRmbDown = rmb;

        // ── Draw keyboard at its position ───────────────────────────────────
        ctx.pose().pushMatrix();
        // Translate comes before scale, so the widget scales about its own top-left corner and not
        // about the screen origin.
        ctx.pose().translate(kbX, kbY);
        ctx.pose().scale(kbScale, kbScale);
        drawKeyboard(ctx, client.font, window);
        // Popping the matrix keeps the keyboard transform from compounding into the mouse
        // transform.
        ctx.pose().popMatrix();

        // ── Draw mouse at its position ───────────────────────────────────────
        ctx.pose().pushMatrix();
        ctx.pose().translate(mouseX, mouseY);
        ctx.pose().scale(mouseScale, mouseScale);
        drawMouse(ctx, client.font, lmb, rmb, mmb, mb4, mb5);
        ctx.pose().popMatrix();
    }

    // ── Default position math ────────────────────────────────────────────────────
    // Placed bottom-right, mouse to the left of keyboard with a gap of PAD*5.
    public static void initDefaultPositions(Window w) {
        int margin = SZ * 3 / 5; // 12 for SZ=20
        int gap    = SZ / 2;     // 10 for SZ=20
        int sw = w.getGuiScaledWidth();
        int sh = w.getGuiScaledHeight();
        // Scaled sizes are used so the widget's right and bottom edges stay one margin inside the
        // screen. With a 427-wide screen, COMPACT and scale 1: kbX = 427 - 154 - 12 = 261.
        kbX    = sw - (int)(KB_W    * kbScale) - margin;
        kbY    = sh - (int)(KB_H    * kbScale) - margin;
        // The mouse sits one gap to the left of the keyboard: 261 - 38 - 10 = 213.
        mouseX = kbX - (int)(MOUSE_W * mouseScale) - gap;
        // The extra 10 raises the mouse above the keyboard's bottom margin. With a 240-high screen
        // and scale 1: 240 - 72 - 12 - 10 = 146.
        mouseY = sh  - (int)(MOUSE_H * mouseScale) - margin - 10;
    }

    // ── Keyboard dispatcher ────────────────────────────────────────────────────────
    private void drawKeyboard(GuiGraphicsExtractor ctx, Font font, Window w) {
        switch (layout) {
            case SIXTY_PERCENT -> drawKeyboardSixty(ctx, font, w);
            case FULL          -> drawKeyboardFull(ctx, font, w);
            // COMPACT falls through to the default branch, the same as in recalcKeyboardSize.
            default            -> drawKeyboardCompact(ctx, font, w);
        }
    }

    // ── Keyboard — Compact (left-hand block, SZ+PAD pitch) ──────────────────────────
    private void drawKeyboardCompact(GuiGraphicsExtractor ctx, Font font, Window w) {
        int dw = SZ;              //  20 — standard key width (= 1u)
        int tw = SZ + SZ / 2;    //  30 — TAB
        int cw = SZ + 16;        //  36 — CAPS
        int sw = 2 * SZ + 4;     //  44 — left SHIFT
        // The CTRL, ALT and spacebar widths sum to the KB_W of 154: 30 + 2 + 30 + 2 + 90.
        int ctrlW = 30;
        int altW  = 30;
        int spacebarW = 90;
        int x = 0;
        int y = 0;

        // ── Row 1: ESC 1 2 3 4 5 ────────────────────────────────────────────────
        drawKey(ctx, font, x, y, dw, SZ, "ESC", isDown(w, GLFW.GLFW_KEY_ESCAPE)); x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "1",   isDown(w, GLFW.GLFW_KEY_1));      x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "2",   isDown(w, GLFW.GLFW_KEY_2));      x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "3",   isDown(w, GLFW.GLFW_KEY_3));      x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "4",   isDown(w, GLFW.GLFW_KEY_4));      x += dw + PAD;
        // The last key in each row does not advance x, because the next row resets it to 0.
        drawKey(ctx, font, x, y, dw, SZ, "5",   isDown(w, GLFW.GLFW_KEY_5));
        y += SZ + PAD;
        x = 0;

        // ── Row 2: TAB Q W E R T ────────────────────────────────────────────────
        drawKey(ctx, font, x, y, tw, SZ, "TAB", isDown(w, GLFW.GLFW_KEY_TAB)); x += tw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "Q",  isDown(w, GLFW.GLFW_KEY_Q));    x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "W",  isDown(w, GLFW.GLFW_KEY_W));    x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "E",  isDown(w, GLFW.GLFW_KEY_E));    x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "R",  isDown(w, GLFW.GLFW_KEY_R));    x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "T",  isDown(w, GLFW.GLFW_KEY_T));
        y += SZ + PAD;
        x = 0;

        // ── Row 3: CAPS A S D F G ────────────────────────────────────────────────
        drawKey(ctx, font, x, y, cw, SZ, "CAPS", isDown(w, GLFW.GLFW_KEY_CAPS_LOCK)); x += cw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "A", isDown(w, GLFW.GLFW_KEY_A)); x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "S", isDown(w, GLFW.GLFW_KEY_S)); x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "D", isDown(w, GLFW.GLFW_KEY_D)); x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "F", isDown(w, GLFW.GLFW_KEY_F)); x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "G", isDown(w, GLFW.GLFW_KEY_G));
        y += SZ + PAD;
        x = 0;

        // ── Row 4: SHIFT Z X C V B ───────────────────────────────────────────────
        drawKey(ctx, font, x, y, sw, SZ, "SHIFT", isDown(w, GLFW.GLFW_KEY_LEFT_SHIFT));  x += sw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "Z", isDown(w, GLFW.GLFW_KEY_Z)); x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "X", isDown(w, GLFW.GLFW_KEY_X)); x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "C", isDown(w, GLFW.GLFW_KEY_C)); x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "V", isDown(w, GLFW.GLFW_KEY_V)); x += dw + PAD;
        drawKey(ctx, font, x, y, dw, SZ, "B", isDown(w, GLFW.GLFW_KEY_B));
        y += SZ + PAD;
        x = 0;

        // ── Row 5: CTRL ALT then spacebar ─────────────────────────────────────────
        drawKey(ctx, font, x, y, ctrlW,      SZ, "CTRL",     isDown(w, GLFW.GLFW_KEY_LEFT_CONTROL)); x += ctrlW + PAD;
        drawKey(ctx, font, x, y, altW,       SZ, "ALT",      isDown(w, GLFW.GLFW_KEY_LEFT_ALT)); x += altW + PAD;
        drawKey(ctx, font, x, y, spacebarW,  SZ, "SPACEBAR", isDown(w, GLFW.GLFW_KEY_SPACE));
    }

    // ── Generic key descriptor — used by the row-builder below ─────────────────
    private record Key(String label, int code, float width) {
        /**
         * Width is in key units, where 1u is SZ. Omitting it gives a standard square key.
         */
        Key(String label, int code) { this(label, code, 1f); }
    }
    /** Empty placeholder — adds horizontal space without drawing a key. */
    private static Key gap(float columns) { return new Key("", -1, columns); }

    /**
     * Draws one row of keys left-to-right starting at x.
     * Handles per-key width multipliers and gap spacers automatically.
     */
    private int drawRow(GuiGraphicsExtractor ctx, Font font, Window w, int x, int y, Key[] row) {
        for (Key k : row) {
            // Widths are rounded to whole pixels: 1.25u → 25, 1.5u → 30, 1.75u → 35, 2.25u → 45,
            // 6.25u → 125. Every entry adds PAD after itself, so a 2u key is 40 px while two 1u
            // keys span 42 px.
            int kw = Math.round(k.width() * SZ);
            // A code of -1 marks a gap() spacer, which takes up space but is never drawn or
            // polled.
            if (k.code() != -1)
                drawKey(ctx, font, x, y, kw, SZ, k.label(), isDown(w, k.code()));
            x += kw + PAD;
        }
        // The returned x includes the trailing PAD; current callers ignore it.
        return x;
    }

    // ── Keyboard — 60% layout (no F-row, nav or arrow keys) ─────────────────────────
    private void drawKeyboardSixty(GuiGraphicsExtractor ctx, Font font, Window w) {
        int y = 0;
        // Number row: 13 keys + 2u backspace = 15u
        Key[] escRow  = {new Key("`",96), new Key("1",49),new Key("2",50),new Key("3",51),new Key("4",52),
                         new Key("5",53), new Key("6",54),new Key("7",55),new Key("8",56),new Key("9",57),
                         new Key("0",48), new Key("-",45),new Key("=",61),new Key("BKSP",259,2f)};
        // The numbers are GLFW key codes. Printable keys use their ASCII value (A = 65, ` = 96),
        // and named keys use GLFW's own range (BKSP = 259, TAB = 258).
        drawRow(ctx, font, w, 0, y, escRow); y += SZ + PAD;
        // Top row: 1.5u TAB + 12 keys + 1.5u backslash = 15u
        Key[] topRow  = {new Key("TAB",258,1.5f), new Key("Q",81),new Key("W",87),new Key("E",69),
                         new Key("R",82),         new Key("T",84),new Key("Y",89),new Key("U",85),
                         new Key("I",73),         new Key("O",79),new Key("P",80),new Key("[",91),
                         new Key("]",93),         new Key("\\",92,1.5f)};
        drawRow(ctx, font, w, 0, y, topRow);  y += SZ + PAD;
        // Home row: 1.75u CAPS + 11 keys + 2.25u ENTER = 15u
        Key[] homeRow = {new Key("CAPS",280,1.75f), new Key("A",65),new Key("S",83),new Key("D",68),
                         new Key("F",70),            new Key("G",71),new Key("H",72),new Key("J",74),
                         new Key("K",75),            new Key("L",76),new Key(";",59),new Key("'",39),
                         new Key("ENTER",257,2.25f)};
        drawRow(ctx, font, w, 0, y, homeRow); y += SZ + PAD;
        // Shift row: 2.25+10+2.75=15
        Key[] botRow  = {new Key("SHIFT",340,2.25f), new Key("Z",90),new Key("X",88),new Key("C",67),
                         new Key("V",86),             new Key("B",66),new Key("N",78),new Key("M",77),
                         new Key(",",44),             new Key(".",46),new Key("/",47),
                         new Key("SHIFT",344,2.75f)};
        drawRow(ctx, font, w, 0, y, botRow); y += SZ + PAD;
        // Bottom modifier row
        Key[] modRow  = {new Key("CTRL",341,1.25f),  new Key("WIN",343,1.25f), new Key("ALT",342,1.25f),
                         new Key("SPACE",32,6.25f),   new Key("ALT",346,1.25f), new Key("WIN",347,1.25f),
                         new Key("CTRL",345,1.25f)};
        // 340–347 are GLFW's left and right Shift, Ctrl, Alt and Super codes; left and right are
        // polled separately.
        drawRow(ctx, font, w, 0, y, modRow);
    }

    // ── Keyboard — Full size ─────────────────────────────────────────────────────────
    private void drawKeyboardFull(GuiGraphicsExtractor ctx, Font font, Window w) {
        int y = 0;
        int mainX = 0;          // start x for main section

        // ── F-row ────────────────────────────────────────────────────────────────
        Key[] fRow = {
            new Key("ESC",256),
            gap(0.6f),
            new Key("F1",290), new Key("F2",291), new Key("F3",292), new Key("F4",293),
            gap(0.6f),
            new Key("F5",294), new Key("F6",295), new Key("F7",296), new Key("F8",297),
            gap(0.6f),
            new Key("F9",298), new Key("F10",299),new Key("F11",300),new Key("F12",301),
        };
        // Each 0.6u spacer is round(0.6 * 20) = 12 px plus the usual PAD.
        drawRow(ctx, font, w, mainX, y, fRow); y += SZ + PAD;

        // Navigation cluster and numpad sit to the right of the main section,
        // separated by NAV_G; offsets must match recalcKeyboardSize().
        final int NAV_W  = 3 * (SZ + PAD) - PAD;   // 64 — 3-key-wide nav cluster
        // These must equal sep and navW in recalcKeyboardSize, or KB_W and the default position
        // would not fit the drawn width.
        final int NAV_G  = Math.round(0.6f * SZ);   // 12 — gap between main and nav/numpad
        final int navX   = MAIN_W + NAV_G + PAD;
        final int numX   = navX + NAV_W + NAV_G + PAD;

        int mainTop  = y;
        // The F-row sits at y = 0, mainTop at 22, and mainBottomY at 22 + 4 * 22 = 110.
        int mainBottomY = y + (SZ + PAD) * 4;           // bottom-row y (below the 4 main rows)

        // ── Main QWERTY rows ─────────────────────────────────────────────────────
        Key[][] mainRows = {
            {new Key("`",96),new Key("1",49),new Key("2",50),new Key("3",51),new Key("4",52),
             new Key("5",53),new Key("6",54),new Key("7",55),new Key("8",56),new Key("9",57),
             new Key("0",48),new Key("-",45),new Key("=",61),new Key("BKSP",259,2f)},
            {new Key("TAB",258,1.5f),new Key("Q",81),new Key("W",87),new Key("E",69),
             new Key("R",82),        new Key("T",84),new Key("Y",89),new Key("U",85),
             new Key("I",73),        new Key("O",79),new Key("P",80),new Key("[",91),
             new Key("]",93),        new Key("\\",92,1.5f)},
            {new Key("CAPS",280,1.75f),new Key("A",65),new Key("S",83),new Key("D",68),
             new Key("F",70),           new Key("G",71),new Key("H",72),new Key("J",74),
             new Key("K",75),           new Key("L",76),new Key(";",59),new Key("'",39),
             new Key("ENTER",257,2.25f)},
            // Shift row ends with RSHIFT
            {new Key("SHIFT",340,2.25f),new Key("Z",90),new Key("X",88),new Key("C",67),
             new Key("V",86),           new Key("B",66),new Key("N",78),new Key("M",77),
             new Key(",",44),           new Key(".",46),new Key("/",47),
             new Key("SHIFT",344,2.75f)},   // right shift
        };
        // Rows are placed at a fixed pitch from mainTop rather than by drawRow's return value,
        // which is only an x position.
        for (int r = 0; r < mainRows.length; r++) {
            int rowY = y + (SZ + PAD) * r;
            drawRow(ctx, font, w, mainX, rowY, mainRows[r]);
        }
        // Bottom modifier row, with MENU before the right CTRL
        Key[] lastRow = {
            new Key("CTRL",341,1.25f),  new Key("WIN",343,1.25f),  new Key("ALT",342,1.25f),
            new Key("SPACE",32,6.25f),   new Key("ALT",346,1.25f),  new Key("WIN",347,1.25f),
            new Key("MENU",348,1.25f),   new Key("CTRL",345,1.25f),
        };
        drawRow(ctx, font, w, mainX, mainBottomY, lastRow);

        // ── Navigation cluster ─────────────────────────────────────────────────
        // INS HOME PGUP on the number row
        drawRow(ctx, font, w, navX, mainTop, new Key[]{
            new Key("INS", 260), new Key("HOME", 268), new Key("PGUP", 266)
        });
        // DEL END PGDN on the Q row
        drawRow(ctx, font, w, navX, mainTop + (SZ + PAD), new Key[]{
            new Key("DEL", 261), new Key("END", 269), new Key("PGDN", 267)
        });
        // Inverted-T arrows: ^ on the Shift row, < v > on the bottom row
        int arrowRow2Y = mainBottomY - (SZ + PAD);   // one row above bottom = same as Z row
        // The up arrow sits in the middle column (navX + 22) on the Shift row, above the down
        // arrow.
        drawKey(ctx, font, navX + (SZ + PAD),       arrowRow2Y, SZ, SZ, "^", isDown(w, GLFW.GLFW_KEY_UP));
        drawKey(ctx, font, navX,                     mainBottomY, SZ, SZ, "<", isDown(w, GLFW.GLFW_KEY_LEFT));
        drawKey(ctx, font, navX + (SZ + PAD),        mainBottomY, SZ, SZ, "v", isDown(w, GLFW.GLFW_KEY_DOWN));
        drawKey(ctx, font, navX + 2 * (SZ + PAD),    mainBottomY, SZ, SZ, ">", isDown(w, GLFW.GLFW_KEY_RIGHT));

        // ── Numpad — 5 rows at SZ+PAD pitch, NUM on the top row ───────────────────
        drawRow(ctx, font, w, numX, mainTop, new Key[]{
            new Key("NUM", 282), new Key("/", 331), new Key("*", 332), new Key("-", 333)
        });
        // + and ENT are single-height keys here, so the fourth numpad column stays empty on the
        // last two rows.
        drawRow(ctx, font, w, numX, mainTop + (SZ + PAD),     new Key[]{
            new Key("7", 327), new Key("8", 328), new Key("9", 329), new Key("+", 334)
        });
        drawRow(ctx, font, w, numX, mainTop + (SZ + PAD) * 2, new Key[]{
            new Key("4", 324), new Key("5", 325), new Key("6", 326), new Key("ENT", 335)
        });
        drawRow(ctx, font, w, numX, mainTop + (SZ + PAD) * 3, new Key[]{
            new Key("1", 321), new Key("2", 322), new Key("3", 323)
        });
        drawRow(ctx, font, w, numX, mainTop + (SZ + PAD) * 4, new Key[]{
            new Key("0", 320, 2f), new Key(".", 330)
        });
    }

    // ── Mouse — LMB / scroll / RMB top, side buttons on left edge ──────────────
    private void drawMouse(GuiGraphicsExtractor ctx, Font font,
                           boolean lmb, boolean rmb, boolean mmb, boolean mb4, boolean mb5) {
        // Integer division: 38 / 2 = 19.
        int midX = MOUSE_W / 2;  // = 19

        // Overall shell
        roundFill(ctx, 0, 0, MOUSE_W, MOUSE_H, COL_MOUSE_BG, 6);

        // ── Top region: LMB | scroll wheel | RMB ──────────────────────────
        int btnH = 27, topMargin = 2;

        // LMB — left half
        ctx.fill(topMargin, topMargin, midX - 2, btnH, lmb ? COL_KEY_DOWN : COL_MOUSE_DIM);
        // RMB — right half
        ctx.fill(midX + 2, topMargin, MOUSE_W - topMargin, btnH, rmb ? COL_KEY_DOWN : COL_MOUSE_DIM);
        // Vertical split
        ctx.fill(midX - 1, topMargin - 1, midX + 1, btnH, COL_MOUSE_EDGE);

        // Scroll wheel — narrow pill centered in the top strip
        int swW = 4, swH = btnH - topMargin - 2;
        // The wheel spans x 17–21, covering the split line at 18–20. It is drawn after the split
        // so it stays on top.
        int swX = midX - swW / 2, swY = topMargin;
        roundFill(ctx, swX, swY, swX + swW, swY + swH, COL_MOUSE_EDGE, 2);
        // Insetting by 1 px leaves the first pill visible as a one-pixel outline.
        roundFill(ctx, swX + 1, swY + 1, swX + swW - 1, swY + swH - 1, mmb ? COL_KEY_DOWN : 0xFF1A0010, 1);

        // Separator line
        ctx.fill(topMargin - 1, btnH, MOUSE_W - topMargin + 1, btnH + 1, COL_MOUSE_EDGE);

        // ── Side buttons (Btn 4 = back, Btn 5 = forward) on the left edge ───────
        // exposed outside left body edge (x=0) so they always show as protruding strips
        int sbH     = 18;
        // The side buttons occupy y 29–47 and 49–67, both inside the 72-high shell.
        int sb1y    = 29;
        int sb2y    = sb1y + sbH + 2;

        // Btn 5 "forward" — stripe extends 3px left of the body edge
        ctx.fill(-3, sb1y, 0, sb1y + sbH, mb5 ? COL_KEY_DOWN : COL_MOUSE_DIM);
        // Btn 4 "back" — second row below it
        ctx.fill(-3, sb2y, 0, sb2y + sbH, mb4 ? COL_KEY_DOWN : COL_MOUSE_DIM);
        // Side button edge lines (drawn over body fill so they show clearly)
        for (int[] sb : new int[][]{{sb1y, sb1y + sbH}, {sb2y, sb2y + sbH}}) {
            // These edges are drawn after the stripes so the outline stays visible over the
            // pressed colour.
            ctx.fill(-3, sb[0],     -2, sb[1], COL_MOUSE_EDGE);
            ctx.fill(-3, sb[0],      0, sb[0] + 1, COL_MOUSE_EDGE);
            ctx.fill(-3, sb[1] - 1,  0, sb[1],     COL_MOUSE_EDGE);
        }

        // Outline on main body (over segments, on top of everything)
        roundBorder(ctx, 0, 0, MOUSE_W, MOUSE_H, COL_MOUSE_EDGE, 4);

        // ── Click counts below ─────────────────────────────────────────────
        String lLabel = leftClicks.size()  + " L";
        String rLabel = rightClicks.size() + " R";
        int gap    = 4;
        // The pair is centred as one unit under the mouse. If it is wider than 38 px, lx goes
        // negative and the text extends past both sides.
        int totalW = font.width(lLabel) + gap + font.width(rLabel);
        int lx     = (MOUSE_W - totalW) / 2;
        // y = 75 places the text 3 px below the shell's bottom edge at 72.
        ctx.text(font, lLabel, lx,                           75, lmb ? COL_KEY_DOWN : COL_TEXT_OFF, false);
        ctx.text(font, rLabel, lx + font.width(lLabel) + gap, 75, rmb ? COL_KEY_DOWN : COL_TEXT_OFF, false);
    }

    // ── Single key — rounded, label centred ─────────────────────────────────────
    private void drawKey(GuiGraphicsExtractor ctx, Font font, int x, int y, int w, int h, String label, boolean down) {
        // When pressed, the border uses the fill colour, so the key reads as one solid block.
        roundFill(ctx, x, y, x + w, y + h, down ? COL_KEY_DOWN : COL_KEY_BG, 3);
        roundBorder(ctx, x, y, x + w, y + h, down ? COL_KEY_DOWN : COL_KEY_BORDER, 3);
        if (!label.isEmpty()) {
            // Integer centring: a label wider than its key gives a negative offset and spills over
            // both edges.
            int tx = x + (w - font.width(label)) / 2;
            int ty = y + (h - font.lineHeight) / 2;
            ctx.text(font, label, tx, ty, down ? COL_TEXT_ON : COL_TEXT_OFF, false);
        }
    }

    // ── GLFW polling ─────────────────────────────────────────────────────────────
    private boolean isDown(Window w, int key) {
        // Polls the live key state each frame rather than using events, so only a key held at the
        // moment of drawing shows as down.
        return GLFW.glfwGetKey(w.handle(), key) == GLFW.GLFW_PRESS;
    }

    // ── Simple rounded-rect fill (corners approximated with diagonals) ───────────
    private void roundFill(GuiGraphicsExtractor ctx, int x1, int y1, int x2, int y2, int col, int r) {
        // A rectangle smaller than two radii in either direction is filled square; otherwise the
        // inset fills below would overlap or invert.
        if (x2 - x1 < 2 * r || y2 - y1 < 2 * r) {
            ctx.fill(x1, y1, x2, y2, col); return;
        }
        // A full-height centre column plus two side strips. Each corner square is then filled from
        // 1 px in, leaving a one-pixel notch on the outer edges to suggest rounding.
        ctx.fill(x1 + r, y1,     x2 - r, y2,     col);
        ctx.fill(x1,     y1 + r, x1 + r, y2 - r, col);
        ctx.fill(x2 - r, y1 + r, x2,     y2 - r, col);
        ctx.fill(x1 + 1, y1 + 1, x1 + r, y1 + r, col);
        ctx.fill(x2 - r, y1 + 1, x2 - 1, y1 + r, col);
        ctx.fill(x1 + 1, y2 - r, x1 + r, y2 - 1, col);
        ctx.fill(x2 - r, y2 - r, x2 - 1, y2 - 1, col);
    }

    // ── Rounded-rect border ──────────────────────────────────────────────────────
    private void roundBorder(GuiGraphicsExtractor ctx, int x1, int y1, int x2, int y2, int col, int r) {
        // One-pixel edges stop r short of each corner; the four single pixels below mark the
        // corners 1 px in from the outer edge.
        ctx.fill(x1 + r, y1,     x2 - r, y1 + 1, col);
        ctx.fill(x1 + r, y2 - 1, x2 - r, y2,     col);
        ctx.fill(x1,     y1 + r, x1 + 1, y2 - r, col);
        ctx.fill(x2 - 1, y1 + r, x2,     y2 - r, col);
        ctx.fill(x1 + 1, y1 + 1, x1 + 2, y1 + 2, col);
        ctx.fill(x2 - 2, y1 + 1, x2 - 1, y1 + 2, col);
        ctx.fill(x1 + 1, y2 - 2, x1 + 2, y2 - 1, col);
        ctx.fill(x2 - 2, y2 - 2, x2 - 1, y2 - 1, col);
    }
}
