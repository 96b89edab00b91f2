// Stand-in for Minecraft's ItemEnchantments: enchantments with their levels, in the order they were added.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    private final Object2IntMap<Holder<Enchantment>> levels = new Object2IntLinkedOpenHashMap<>();

    public void set(Holder<Enchantment> enchantment, int level) {
        // Stores levels of zero or less, where Minecraft's Mutable.set removes them.
        levels.put(enchantment, level);
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return levels.object2IntEntrySet();
    }

    @Override
    public String toString() {
        return levels.toString();
    }
}
