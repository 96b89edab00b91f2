// Stand-in for Minecraft's MerchantOffer: one trade, two costs for a result.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private int specialPriceDiff;

    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
    }

    public ItemStack getBaseCostA() {
        return baseCostA;
    }

    /**
     * The base cost with the special price difference applied, kept between 1 and 64.
     */
    public ItemStack getCostA() {
        // Skips Minecraft's demand bonus; caps at 64, not the item's limit.
        return baseCostA.copyWithCount(Math.max(1, Math.min(baseCostA.getCount() + specialPriceDiff, 64)));
    }

    public ItemStack getCostB() {
        return costB;
    }

    public ItemStack getResult() {
        return result;
    }

    public void setSpecialPriceDiff(int specialPriceDiff) {
        this.specialPriceDiff = specialPriceDiff;
    }
}
