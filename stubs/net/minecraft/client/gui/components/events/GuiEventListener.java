// Stand-in for Minecraft's GuiEventListener: an element that takes clicks, typing and focus.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.MouseButtonEvent;

public interface GuiEventListener {
    default boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        return false;
    }

    default boolean charTyped(char character) {
        return false;
    }

    default void setFocused(boolean focused) {
    }
}
