// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath and runs its entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

/**
 * Fabric's FabricLoader is an interface reached through getInstance(), with no launch(); here
 * entrypoints come from the first fabric.mod.json on the classpath.
 */
public final class FabricLoader {
    private static boolean launched;

    private FabricLoader() {
    }

    /**
     * Calls every "main" entrypoint, then every "client" one; like the game, only once per JVM.
     */
    public static synchronized void launch() {
        if (launched) {
            return;
        }
        launched = true;

        try (Reader reader = new InputStreamReader(
                FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");

            for (JsonElement name : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) create(name.getAsString())).onInitialize();
            }

            for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mod from fabric.mod.json", e);
        }
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
