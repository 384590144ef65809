/*
 * Stand-in for Fabric Loader, which no registry here serves. It reads the fabric.mod.json on the
 * classpath and creates the entrypoint classes that it names.
 */
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** config/ under the working directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    /** Creates each class that fabric.mod.json lists under entrypoints.{key}, in order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        InputStream json = FabricLoader.class.getResourceAsStream("/fabric.mod.json");
        if (json == null) throw new IllegalStateException("No fabric.mod.json on the classpath");
        try (Reader reader = new InputStreamReader(json, StandardCharsets.UTF_8)) {
            List<T> entrypoints = new ArrayList<>();
            for (JsonElement name : JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                entrypoints.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
            }
            return entrypoints;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the " + key + " entrypoints", e);
        }
    }
}
