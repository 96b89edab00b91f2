// Stand-in for Minecraft's Holder: a registry value with its key and the tags it is in.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public record Holder<T>(ResourceKey<T> key, T value, Set<TagKey<T>> tags) {
    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.ofNullable(key);
    }

    public boolean is(TagKey<T> tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        return String.valueOf(key);
    }
}
