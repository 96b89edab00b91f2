// Stand-in for Minecraft's Blocks: air, and the blocks the host places.
package net.minecraft.world.level.block;

import net.minecraft.network.chat.Component;

public final class Blocks {
    public static final Block AIR = new Block(Component.literal("Air"));
    public static final Block LECTERN = new Block(Component.literal("Lectern"));
    public static final Block STONE = new Block(Component.literal("Stone"));

    private Blocks() {
    }
}
