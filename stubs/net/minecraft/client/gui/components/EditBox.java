// Stand-in for Minecraft's EditBox: a one-line text field that takes typed characters while focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        // The message argument is dropped in this stub, whereas Minecraft's EditBox passes it on
        // to its widget.
        super(x, y, width, height);
        this.font = font;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Cut to the maximum length; the responder hears of the new value.
     */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;

        if (responder != null) {
            responder.accept(value);
        }
    }

    public String getValue() {
        return value;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean charTyped(char character) {
        if (!focused || value.length() >= maxLength) {
            return false;
        }

        // Typing here always appends at the end; Minecraft's EditBox inserts at the cursor and
        // replaces any selection.
        setValue(value + character);
        return true;
    }

    /**
     * The hint shows, grey, only while the box is empty.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);

        if (value.isEmpty() && hint != null) {
            graphics.text(font, hint.getString(), x + 4, y + (height - 8) / 2, 0xFF707070, false);
        } else {
            graphics.text(font, value, x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
        }
    }
}
