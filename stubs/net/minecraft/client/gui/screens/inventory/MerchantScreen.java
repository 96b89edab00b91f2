// Stand-in for Minecraft's MerchantScreen: the 276 x 166 trade window, 7 offer rows from scrollOff on.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantScreen extends Screen {
    private static final int VISIBLE_ROWS = 7;

    private final MerchantMenu menu;
    private int scrollOff;

    public MerchantScreen(MerchantMenu menu, Component title) {
        super(title);
        this.menu = menu;
    }

    public MerchantMenu getMenu() {
        return menu;
    }

    /**
     * Moves the list by whole rows, never past its first or last offer.
     */
    public void scroll(int rows) {
        scrollOff = Math.max(0, Math.min(scrollOff + rows, menu.getOffers().size() - VISIBLE_ROWS));
    }

    /**
     * Each row is a 20 pixel high button 88 wide, 5 in from the window's left: costs, then result.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int left = (width - 276) / 2;
        int top = (height - 166) / 2;
        MerchantOffers offers = menu.getOffers();

        graphics.fill(left, top, left + 276, top + 166, 0xFFC6C6C6);
        graphics.text(font, title.getString(), left + 107, top + 6, 0xFF404040, false);

        // Rows are only drawn here. The real screen makes them buttons that select a trade.
        for (int row = 0; row < VISIBLE_ROWS && scrollOff + row < offers.size(); row++) {
            MerchantOffer offer = offers.get(scrollOff + row);
            int rowY = top + 18 + row * 20;

            graphics.item(offer.getCostA(), left + 10, rowY + 2);

            if (!offer.getCostB().isEmpty()) {
                graphics.item(offer.getCostB(), left + 36, rowY + 2);
            }

            graphics.item(offer.getResult(), left + 68, rowY + 2);
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
