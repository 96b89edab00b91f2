// Stand-in for Minecraft's Items: the items of the mod and of the host's librarians.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item EMERALD = register("emerald");
    public static final Item ENCHANTED_BOOK = register("enchanted_book");
    public static final Item BOOK = register("book");
    public static final Item PAPER = register("paper");
    public static final Item BOOKSHELF = register("bookshelf");

    private Items() {
    }

    private static Item register(String path) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(path), new Item());
    }
}
