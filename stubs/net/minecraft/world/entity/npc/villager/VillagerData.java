// Stand-in for Minecraft's VillagerData: what a villager works as.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;

public record VillagerData(Holder<VillagerProfession> profession) {
}
