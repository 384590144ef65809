package mod.keystrokes;

import static mod.keystrokes.render.KeystrokesOverlay.*;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Keeps the overlay settings that the player can change in keystrokes.properties, in Fabric's
 * config folder. Colours are written as AARRGGBB hex so they can be edited by hand.
 */
public final class KeystrokesConfig {

    private static final String FILE_NAME = "keystrokes.properties";

    /** One saved field of KeystrokesOverlay: its key, its value as text, and how to apply a text. */
    private record Setting(String key, Supplier<String> value, Consumer<String> apply) {}

    private static final List<Setting> SETTINGS = List.of(
        new Setting("enabled",    () -> String.valueOf(enabled),    v -> enabled    = parseBoolean(v)),
        // The window is not known yet at init, so the layout is applied without repositioning.
        new Setting("layout",     () -> layout.name(),              v -> setLayoutQuiet(KeyboardLayout.valueOf(v))),
        new Setting("kbX",        () -> String.valueOf(kbX),        v -> kbX        = Integer.parseInt(v)),
        new Setting("kbY",        () -> String.valueOf(kbY),        v -> kbY        = Integer.parseInt(v)),
        new Setting("kbScale",    () -> String.valueOf(kbScale),    v -> kbScale    = Float.parseFloat(v)),
        new Setting("mouseX",     () -> String.valueOf(mouseX),     v -> mouseX     = Integer.parseInt(v)),
        new Setting("mouseY",     () -> String.valueOf(mouseY),     v -> mouseY     = Integer.parseInt(v)),
        new Setting("mouseScale", () -> String.valueOf(mouseScale), v -> mouseScale = Float.parseFloat(v)),
        colour("COL_KEY_BG",     () -> COL_KEY_BG,     c -> COL_KEY_BG     = c),
        colour("COL_KEY_BORDER", () -> COL_KEY_BORDER, c -> COL_KEY_BORDER = c),
        colour("COL_KEY_DOWN",   () -> COL_KEY_DOWN,   c -> COL_KEY_DOWN   = c),
        colour("COL_TEXT_OFF",   () -> COL_TEXT_OFF,   c -> COL_TEXT_OFF   = c),
        colour("COL_TEXT_ON",    () -> COL_TEXT_ON,    c -> COL_TEXT_ON    = c),
        colour("COL_MOUSE_BG",   () -> COL_MOUSE_BG,   c -> COL_MOUSE_BG   = c),
        colour("COL_MOUSE_EDGE", () -> COL_MOUSE_EDGE, c -> COL_MOUSE_EDGE = c),
        colour("COL_MOUSE_DIM",  () -> COL_MOUSE_DIM,  c -> COL_MOUSE_DIM  = c)
    );

    private KeystrokesConfig() {}

    // ── Load ────────────────────────────────────────────────────────────────────
    /**
     * Applies the saved settings to KeystrokesOverlay. Without a file every field keeps its
     * default; a value that is missing or does not parse keeps only that field.
     */
    public static void load() {
        Path file = file();
        if (!Files.exists(file)) return;
        Properties saved = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            saved.load(reader);
        } catch (IOException e) {
            System.err.println("[Keystrokes] Could not read " + file + ": " + e);
            return;
        }
        for (Setting setting : SETTINGS) {
            String value = saved.getProperty(setting.key());
            if (value == null) continue;
            try {
                setting.apply().accept(value.trim());
            } catch (IllegalArgumentException e) {
                System.err.println("[Keystrokes] Ignoring " + setting.key() + "=" + value + " in " + file);
            }
        }
    }

    // ── Save ────────────────────────────────────────────────────────────────────
    /** Writes every setting, creating the config folder if needed. */
    public static void save() {
        Properties saved = new Properties();
        for (Setting setting : SETTINGS) saved.setProperty(setting.key(), setting.value().get());
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                saved.store(writer, "Keystrokes overlay settings; colours are AARRGGBB hex");
            }
        } catch (IOException e) {
            System.err.println("[Keystrokes] Could not write " + file + ": " + e);
        }
    }

    // ── Helpers ─────────────────────────────────────────────────────────────────
    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    private static Setting colour(String key, IntSupplier get, IntConsumer set) {
        return new Setting(key, () -> String.format("%08X", get.getAsInt()),
            v -> set.accept(Integer.parseUnsignedInt(v, 16)));
    }

    /** Unlike Boolean.parseBoolean, anything but true or false is an error. */
    private static boolean parseBoolean(String value) {
        if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
            throw new IllegalArgumentException(value);
        }
        return Boolean.parseBoolean(value);
    }
}
