/*
 * Mixin invoker that lets outside code call Screen's addRenderableWidget on any screen, so the
 * widget is drawn, gets input and is narrated.
 */
package com.garrolin.mixin.client;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Screen.class)
public interface ScreenAccessor {
    /**
     * Hands back the same widget it was given, typed to all three interfaces, so callers can keep
     * a reference to it.
     */
    @Invoker("addRenderableWidget")
    <T extends GuiEventListener & Renderable & NarratableEntry> T garrolin$addRenderableWidget(T widget);
}
