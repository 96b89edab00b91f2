// Stand-in for Minecraft's ItemStack: a count of an item, with its enchantments.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    private final ItemEnchantments enchantments = new ItemEnchantments();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public boolean is(Item item) {
        return !isEmpty() && this.item == item;
    }

    /**
     * The copy starts with no enchantments here, unlike Minecraft, whose copyWithCount keeps the
     * stack's components.
     */
    public ItemStack copyWithCount(int count) {
        return new ItemStack(item, count);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        enchantments.set(enchantment, level);
    }

    public ItemEnchantments getEnchantments() {
        return enchantments;
    }

    /**
     * For example "1 minecraft:enchanted_book {minecraft:mending=>1}".
     */
    @Override
    public String toString() {
        return getCount() + " " + (isEmpty() ? "minecraft:air" : BuiltInRegistries.ITEM.getKey(item))
                + (enchantments.isEmpty() ? "" : " " + enchantments);
    }
}
