// Stand-in for Minecraft's Villager: a merchant with a brain of memories, a profession and its offers.
package net.minecraft.world.entity.npc.villager;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;

public class Villager extends Entity implements Merchant {
    private final Brain<Villager> brain = new Brain<>();
    private final VillagerData villagerData;
    private final MerchantOffers offers = new MerchantOffers();

    public Villager(ServerLevel level, UUID uuid, double x, double y, double z, Holder<VillagerProfession> profession) {
        super(level, uuid, x, y, z, 0.6D, 1.95D);
        this.villagerData = new VillagerData(profession);
    }

    /**
     * Without a custom name a villager is named after its profession.
     */
    @Override
    public Component getName() {
        return villagerData.profession().value().name();
    }

    public Brain<Villager> getBrain() {
        return brain;
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    @Override
    public MerchantOffers getOffers() {
        // Empty until filled. The real villager fills its trades on first call.
        return offers;
    }
}
