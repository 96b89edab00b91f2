/*
 * Checks the mod's server commands against the example scene: the workstation report and its
 * particle column, saving the open trade screen, renaming and removing saved villagers, and
 * sending the journal. Each test sends commands as the player's chat through send. It compares the
 * chat reply, the records VillagerStorage.load reads back from the world folder and the last
 * payloads the client received. Saving, renaming and removing rewrite that store, so later loads
 * and a restarted game on the same folder see the change.
 */
package com.garrolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrolin.client.VillagerJournalScreen;
import com.garrolin.network.SavedEnchantmentsPayload;
import com.garrolin.network.VillagerJournalPayload;
import com.garrolin.storage.SavedVillager;
import com.garrolin.storage.VillagerStorage;

import example.Example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ServerJobsTest extends InGameTest {
    /**
     * Anna's max-level enchantment ids in offer order, one per line; sharpness is absent because
     * its book is level 3 of 5.
     */
    private static final String ANNA_ENCHANTMENTS =
            "minecraft:mending\nminecraft:efficiency\nminecraft:protection\nminecraft:feather_falling\nminecraft:silk_touch";

    /**
     * Reads the store again on each call, so assertions see the latest write.
     */
    private List<SavedVillager> stored() {
        return VillagerStorage.load(minecraft.server);
    }

    @Test
    void findWorkstationNamesTheLecternListsItsVillagersAndMarksIt() {
        // Aims at bert, whose lectern is shared with anna.
        minecraft.serverPlayer.lookAt(6.5D, 65.0D, 9.5D);

        // Positions are floored, so 1.5 64 6.5 becomes 1 64 6, and linked villagers are numbered
        // in scene order.
        assertEquals("Villager: Librarian\nWorkstation: Lectern\nCoordinates: 2 64 8\n\nLinked villagers: 2\n"
                + "1. Librarian at 1 64 6\n2. Librarian at 6 64 9", send("findworkstation"));

        List<String> particles = minecraft.serverPlayer.level().particles;
        // The column starts at the lectern block's centre, 2.5 64.5 8.5, and ends at y 76.0: 24
        // bursts 0.5 apart span 23 × 0.5 = 11.5 blocks.
        assertEquals(24, particles.size());
        assertEquals("minecraft:happy_villager x3 at 2.5 64.5 8.5", particles.get(0));
        assertEquals("minecraft:happy_villager x3 at 2.5 76.0 8.5", particles.get(23));
    }

    @Test
    void findWorkstationTellsWhyItFoundNone() {
        String none = "No villager found. Look directly at a villager within 20 blocks.";
        // Aims behind the player, where nothing is in view.
        minecraft.serverPlayer.lookAt(0.5D, 65.0D, -10.0D);
        assertEquals(none, send("findworkstation"));
        minecraft.serverPlayer.lookAt(-19.5D, 65.0D, -15.5D);
        assertEquals(none, send("findworkstation"), "beyond 20 blocks");
        minecraft.serverPlayer.lookAt(-6.5D, 65.0D, 0.5D);
        assertEquals(none, send("findworkstation"), "behind stone");
        // Aims at anna, then removes her from the world before the search.
        minecraft.serverPlayer.lookAt(0.5D, 65.0D, 6.5D);
        villagers.get("anna").discard();
        assertEquals(none, send("findworkstation"), "dead villagers are not found");

        minecraft.serverPlayer.lookAt(6.5D, 65.0D, 3.5D);
        assertEquals("This villager has no linked workstation.", send("findworkstation"));
        minecraft.serverPlayer.lookAt(-3.5D, 65.0D, 6.5D);
        assertEquals("The villager's remembered workstation is in another dimension.", send("findworkstation"));
        // None of these failed searches leaves particles.
        assertTrue(minecraft.serverPlayer.level().particles.isEmpty());
    }

    @Test
    void findWorkstationListsNoLinkedVillagersWhenAloneAndSkipsOtherDimensions() {
        // Moving bert's memory to the nether leaves anna alone on this lectern, and the report
        // then has no linked-villager list.
        villagers.get("bert").getBrain().setMemory(MemoryModuleType.JOB_SITE, new GlobalPos(Level.NETHER, Example.LECTERN));
        minecraft.serverPlayer.lookAt(1.5D, 65.0D, 6.5D);

        assertEquals("Villager: Librarian\nWorkstation: Lectern\nCoordinates: 2 64 8", send("findworkstation"));
    }

    @Test
    void saveVillagerStoresTheOpenTradesAndSendsTheSavedEnchantments() {
        minecraft.openTrade(villagers.get("anna"));

        // The reply names the profession id, the floored position and all nine offers.
        assertEquals("Villager saved!\nProfession: minecraft:librarian\nPosition: 1 64 6\nTrades: 9", send("savevillager"));

        SavedVillager anna = stored().get(0);
        assertEquals(uuid("anna"), anna.uuid);
        // Without a rename, the stored name is the profession's display name.
        assertEquals("Librarian", anna.name);
        assertEquals(List.of(1, 64, 6), List.of(anna.x, anna.y, anna.z));
        assertEquals("minecraft:overworld", anna.dimension);
        assertEquals("minecraft:librarian", anna.profession);
        assertEquals(9, anna.trades.size());
        SavedVillager.SavedTrade paper = anna.trades.get(0);
        // The empty second cost is stored as an empty id with count 0.
        assertEquals(List.of("minecraft:paper", "24", "", "0", "minecraft:emerald", "1"), List.of(paper.costAItem,
                "" + paper.costACount, paper.costBItem, "" + paper.costBCount, paper.resultItem, "" + paper.resultCount));
        assertTrue(paper.enchantments.isEmpty());
        SavedVillager.SavedTrade efficiency = anna.trades.get(2);
        // The listed 17 with the scene's difference of -4 gives 13.
        assertEquals(13, efficiency.costACount, "the price with its special difference");
        assertEquals("minecraft:book", efficiency.costBItem);
        SavedVillager.SavedEnchantment enchantment = efficiency.enchantments.get(0);
        // Level 5 equals the maximum 5, so max is true.
        assertEquals(List.of("minecraft:efficiency", "5", "5", "true"), List.of(enchantment.id,
                "" + enchantment.level, "" + enchantment.maxLevel, "" + enchantment.max));
        assertEquals(false, anna.trades.get(4).enchantments.get(0).max, "sharpness III is below its max");
        // The client receives only the ids of max-level books.
        assertEquals(ANNA_ENCHANTMENTS, lastReceived(SavedEnchantmentsPayload.class).enchantmentIds());

        // Saving again after a rename keeps the new name and replaces the same record instead of
        // adding a second one.
        send("villagerrename " + uuid("anna") + " Anna");
        send("savevillager");
        assertEquals("Anna", stored().get(0).name);
        assertEquals(1, stored().size());
    }

    @Test
    void saveVillagerNeedsAnOpenTradeScreen() {
        assertEquals("No villager trading screen is open.", send("savevillager"));
        assertTrue(stored().isEmpty());
    }

    @Test
    void openingATradeScreenUpdatesOnlySavedVillagersAndAlwaysSendsTheEnchantments() {
        // Bert is not saved, so opening his screen stores nothing, yet an empty enchantment list
        // is still sent.
        minecraft.openTrade(villagers.get("bert"));
        assertTrue(stored().isEmpty());
        assertEquals("", lastReceived(SavedEnchantmentsPayload.class).enchantmentIds());

        saveVillager("anna");
        send("villagerrename " + uuid("anna") + " Anna");
        // An offer added after saving reaches the store when the screen is opened again, 9
        // becoming 10 trades, while the renamed name stays.
        villagers.get("anna").getOffers().add(
                new MerchantOffer(new ItemStack(Items.PAPER, 20), ItemStack.EMPTY, new ItemStack(Items.EMERALD)));
        // Cleared so the enchantment check reads only what the reopening sent.
        minecraft.received.clear();
        minecraft.openTrade(villagers.get("anna"));

        assertEquals(10, stored().get(0).trades.size());
        assertEquals("Anna", stored().get(0).name);
        assertEquals(ANNA_ENCHANTMENTS, lastReceived(SavedEnchantmentsPayload.class).enchantmentIds());
    }

    @Test
    void villagerJournalSendsTheStoredListAndTheClientOpensIt() {
        saveVillager("anna");
        saveVillager("bert");

        // The command gives no chat reply; the list goes to the client, which opens the journal
        // screen.
        assertEquals("", send("villagerjournal"));

        List<SavedVillager> sent = VillagerStorage.fromJson(lastReceived(VillagerJournalPayload.class).json());
        // Records keep save order, and bert's four offers are all stored.
        assertEquals(List.of(uuid("anna"), uuid("bert")), sent.stream().map(villager -> villager.uuid).toList());
        assertEquals(4, sent.get(1).trades.size());
        assertInstanceOf(VillagerJournalScreen.class, minecraft.screen);
    }

    @Test
    void renameKeepsSpacesTrimsCutsAndResendsTheJournal() {
        saveVillager("anna");

        // Outer spaces are removed, inner spaces stay, and the result is cut to its first 40
        // characters, ending in G.
        assertEquals("Villager renamed to The Librarian Of The Northern Tower Of G.",
                send("villagerrename " + uuid("anna") + "   The Librarian Of The Northern Tower Of Glass  "));
        assertEquals("The Librarian Of The Northern Tower Of G", stored().get(0).name);
        // The resent journal already carries the new name.
        assertEquals(stored().get(0).name,
                VillagerStorage.fromJson(lastReceived(VillagerJournalPayload.class).json()).get(0).name);

        // A name that is blank after trimming and an unknown UUID are both refused, leaving the
        // stored name as it was.
        assertEquals("Villager name cannot be empty.", send("villagerrename " + uuid("anna") + "    "));
        assertEquals("Saved villager could not be found.", send("villagerrename " + uuid("bert") + " Bert"));
        assertEquals("The Librarian Of The Northern Tower Of G", stored().get(0).name);
    }

    @Test
    void removeForgetsTheVillagerAndResendsBothLists() {
        saveVillager("anna");
        saveVillager("bert");
        // Cleared so indexes 0 and 1 are the two payloads the removal sends, enchantments first.
        minecraft.received.clear();

        assertEquals("Villager removed from Villager Manager.", send("villagerremove " + uuid("anna")));

        assertEquals(List.of(uuid("bert")), stored().stream().map(villager -> villager.uuid).toList());
        // Only bert's ids remain, in his offer order.
        assertEquals("minecraft:unbreaking\nminecraft:mending\nminecraft:fire_protection",
                ((SavedEnchantmentsPayload) minecraft.received.get(0)).enchantmentIds());
        assertEquals(1, VillagerStorage.fromJson(((VillagerJournalPayload) minecraft.received.get(1)).json()).size());
        // A second removal of the same villager finds nothing.
        assertEquals("Saved villager could not be found.", send("villagerremove " + uuid("anna")));
    }

    @Test
    void savedVillagersOutliveARestart() {
        saveVillager("anna");

        // A second game on the same folder reads the saved record back.
        Minecraft restarted = Minecraft.start(world);
        restarted.player.connection.sendCommand("villagerjournal");

        assertEquals(uuid("anna"), VillagerStorage.fromJson(((VillagerJournalPayload) restarted.received.get(0)).json()).get(0).uuid);
    }

    @Test
    void anUnreadableFileLoadsAsAnEmptyListAndIsNotOverwritten() throws Exception {
        // The store is garrolin/villagers.json inside the world folder.
        Path file = world.resolve("garrolin").resolve("villagers.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{ not json");

        // Unreadable content loads as an empty list, and the journal is sent as [].
        assertTrue(stored().isEmpty());
        send("villagerjournal");
        assertEquals("[]", lastReceived(VillagerJournalPayload.class).json());
        minecraft.openTrade(villagers.get("anna"));
        // Saving then refuses and leaves the file's content untouched; an empty file also loads as
        // an empty list.
        assertEquals("Could not save villager trades.", send("savevillager"));
        assertEquals("{ not json", Files.readString(file));
        Files.writeString(file, "");
        assertTrue(stored().isEmpty());
    }
}
