// Stand-in for Minecraft's Registry: the identifier each value is registered under.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<T, Identifier> keys = new HashMap<>();

    public <V extends T> V register(Identifier id, V value) {
        keys.put(value, id);
        return value;
    }

    /**
     * An unregistered value gives null here. The real item registry, a defaulted one, gives air's
     * key.
     */
    public Identifier getKey(T value) {
        return keys.get(value);
    }
}
