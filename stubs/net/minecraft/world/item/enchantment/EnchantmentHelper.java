// Stand-in for Minecraft's EnchantmentHelper: the enchantments an item (or a book) carries.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /**
     * Minecraft reads a book's stored enchantments here; this stub has one set.
     */
    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        return stack.getEnchantments();
    }
}
