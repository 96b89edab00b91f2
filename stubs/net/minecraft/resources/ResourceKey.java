// Stand-in for Minecraft's ResourceKey: the identifier of an entry in a registry.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {
    @Override
    public String toString() {
        return identifier.toString();
    }
}
