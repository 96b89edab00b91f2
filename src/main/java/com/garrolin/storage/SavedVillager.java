/*
 * Plain mutable classes that Gson in VillagerStorage maps to and from villagers.json: a villager
 * with its place, profession and trades, each trade with two costs, a result and enchantments.
 */
package com.garrolin.storage;

import java.util.ArrayList;
import java.util.List;

public class SavedVillager {
    /**
     * uuid is the only key that saveOrUpdate, rename and remove match on; an entry with a null
     * uuid is never matched.
     */
    public String uuid;
    public String name;
    public int x;
    public int y;
    public int z;
    public String dimension;
    public String profession;

    public List<SavedTrade> trades = new ArrayList<>();

    public static class SavedTrade {
        public String costAItem;
        public int costACount;

        public String costBItem;
        public int costBCount;

        public String resultItem;
        public int resultCount;

        public List<SavedEnchantment> enchantments = new ArrayList<>();
    }

    public static class SavedEnchantment {
        public String id;
        public int level;
        public int maxLevel;
        public boolean max;
    }
}
