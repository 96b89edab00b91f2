/*
 * Mixin accessor that exposes the trader field of MerchantMenu, so outside code can read which
 * merchant a menu trades with.
 */
package com.garrolin.mixin;

import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.Merchant;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MerchantMenu.class)
public interface MerchantMenuAccessor {
    @Accessor("trader")
    Merchant garrolin$getTrader();
}
