// Stand-in for Minecraft's Screen, with the invoker the mod's mixin adds and Fabric's per-screen event: a window of widgets.
package net.minecraft.client.gui.screens;

import com.garrolin.mixin.client.ScreenAccessor;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen implements ScreenAccessor {
    public int width;
    public int height;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;

    private final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;
    private Event<ScreenEvents.AfterExtract> afterExtractEvent;

    protected Screen(Component title) {
        this.title = title;
    }

    /**
     * Lays the screen out afresh for the window: its widgets and its after-extract listeners start empty.
     */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        children.clear();
        focused = null;
        afterExtractEvent = new Event<>(listeners -> (screen, graphics, mouseX, mouseY, tickProgress) ->
                listeners.forEach(listener -> listener.afterExtract(screen, graphics, mouseX, mouseY, tickProgress)));
        init();
    }

    protected void init() {
    }

    public Event<ScreenEvents.AfterExtract> getAfterExtractEvent() {
        return afterExtractEvent;
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    @Override
    public <T extends GuiEventListener & Renderable & NarratableEntry> T garrolin$addRenderableWidget(T widget) {
        return addRenderableWidget(widget);
    }

    protected void setInitialFocus(GuiEventListener listener) {
        setFocused(listener);
    }

    private void setFocused(GuiEventListener listener) {
        if (focused != null) {
            focused.setFocused(false);
        }

        focused = listener;
        listener.setFocused(true);
    }

    /**
     * Draws the widgets.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) {
            renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * The first widget that takes the click gets the focus.
     */
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        for (GuiEventListener child : children) {
            if (child.mouseClicked(click, doubled)) {
                // Only focus is set here; Minecraft's screens also start a drag on a left click.
                setFocused(child);
                return true;
            }
        }

        return false;
    }

    public boolean charTyped(char character) {
        return focused != null && focused.charTyped(character);
    }
}
