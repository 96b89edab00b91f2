// Stand-in for Minecraft's AbstractWidget: a rectangle of the screen that takes left clicks while active.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    public boolean active = true;

    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;

    protected AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Minecraft's widget also requires visible and plays its down sound on a hit; this stub
        // does neither.
        if (!active || click.button() != 0
                || click.x() < x || click.y() < y || click.x() >= x + width || click.y() >= y + height) {
            return false;
        }

        onClick();
        return true;
    }

    protected void onClick() {
    }
}
