// Stand-in for Minecraft's MerchantMenu, with the accessor the mod's mixin adds: a merchant's trade menu.
package net.minecraft.world.inventory;

import com.garrolin.mixin.MerchantMenuAccessor;

import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu implements MerchantMenuAccessor {
    private final Merchant trader;

    /**
     * Unlike Minecraft's, takes only the merchant.
     */
    public MerchantMenu(Merchant trader) {
        this.trader = trader;
    }

    public MerchantOffers getOffers() {
        return trader.getOffers();
    }

    @Override
    public Merchant garrolin$getTrader() {
        return trader;
    }
}
