// Stand-in for Minecraft's GuiGraphicsExtractor: records every fill, text and item of a frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    /**
     * One line per element: "fill x1 y1 x2 y2 AARRGGBB", "text x y AARRGGBB text" or "item x y stack".
     */
    public final List<String> recorded = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        recorded.add(String.format("fill %d %d %d %d %08X", x1, y1, x2, y2, color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        // The shadow flag is dropped here; Minecraft draws the shadow when it is true.
        recorded.add(String.format("text %d %d %08X %s", x, y, color, text));
    }

    public void item(ItemStack stack, int x, int y) {
        recorded.add(String.format("item %d %d %s", x, y, stack));
    }
}
