/*
 * Checks the mod's client screens through the input the game gives: key presses, clicks at screen
 * coordinates, scrolling and typing. Each test starts from a new world with the example scene and
 * saves villagers through their trade screen or writes records straight into storage. It then
 * reads minecraft.frame(), a list of drawn elements as strings such as text X Y COLOR TEXT, fill
 * X1 Y1 X2 Y2 COLOR or item X Y COUNT ID. The default layout matches the one init(minecraft, 960,
 * 540) restores. Chat lines on the server player confirm which commands the screens sent.
 */
package com.garrolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrolin.client.VillagerDetailScreen;
import com.garrolin.client.VillagerJournalScreen;
import com.garrolin.client.VillagerRemoveScreen;
import com.garrolin.client.VillagerRenameScreen;
import com.garrolin.storage.SavedVillager;
import com.garrolin.storage.VillagerStorage;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.Test;

class ClientJobsTest extends InGameTest {
    /**
     * Opaque ARGB star colours: green marks a book at the lowest price the tests expect for it,
     * gold a higher price.
     */
    private static final String GREEN = "FF55FF55";
    private static final String GOLD = "FFFFD700";

    private boolean shows(String element) {
        return minecraft.frame().contains(element);
    }

    /**
     * The top line of the gold outline around a visible trade row.
     */
    private boolean outlined(int row) {
        // Visible rows are 20 pixels apart: row 0's outline top runs from y 205 to 206 between x
        // 347 and 435, and row 3's from 265 to 266.
        return shows(String.format("fill 347 %d 435 %d FFFFD700", 205 + row * 20, 206 + row * 20));
    }

    private boolean star(int row, String color) {
        // The star sits at x 425, 6 pixels below the row's outline top, so row 2's star is looked
        // for at y 251.
        return shows(String.format("text 425 %d %s ★", 211 + row * 20, color));
    }

    /**
     * Card titles are white, at full or partial alpha, at x 312 on y 66, 126, 186 and so on, 60
     * pixels apart; the y test drops the grey subtitle at 77. Splitting into at most five parts
     * keeps spaces inside a title, so text 312 66 FFFFFFFF Villager 6 yields Villager 6.
     */
    private List<String> cardTitles() {
        return minecraft.frame().stream()
                .filter(element -> element.matches("text 312 \\d+ FFFFFF(FF|AA) .*") && (Integer.parseInt(element.split(" ")[2]) - 66) % 60 == 0)
                .map(element -> element.split(" ", 5)[4])
                .toList();
    }

    /**
     * Saves each named villager through its trade screen, then opens the journal by command.
     */
    private void openJournalWith(String... names) {
        for (String name : names) {
            saveVillager(name);
        }
        send("villagerjournal");
    }

    /**
     * Builds a stored record directly, for lists too large to save through trade screens: only x
     * is set of the position, and each of the maxLevelTrades trades holds one max-level mending I.
     */
    private static SavedVillager storedVillager(String name, int x, int maxLevelTrades) {
        SavedVillager villager = new SavedVillager();
        villager.uuid = "uuid-" + name;
        villager.name = name;
        villager.x = x;
        villager.profession = "minecraft:librarian";
        villager.dimension = "minecraft:overworld";
        for (int i = 0; i < maxLevelTrades; i++) {
            SavedVillager.SavedTrade trade = new SavedVillager.SavedTrade();
            SavedVillager.SavedEnchantment enchantment = new SavedVillager.SavedEnchantment();
            enchantment.id = "minecraft:mending";
            enchantment.level = 1;
            enchantment.max = true;
            trade.enchantments.add(enchantment);
            villager.trades.add(trade);
        }
        return villager;
    }

    @Test
    void keysSendTheirCommandOncePerPress() {
        // G yields one workstation report, here for a librarian in the player's starting view.
        minecraft.pressKey(InputConstants.KEY_G);
        assertEquals(1, minecraft.serverPlayer.chat.size());
        assertTrue(minecraft.serverPlayer.chat.get(0).startsWith("Villager: Librarian\nWorkstation: Lectern"));

        // Two clicks queued before one tick give two more reports, so presses are counted rather
        // than merged.
        KeyMapping.click(InputConstants.KEY_G);
        KeyMapping.click(InputConstants.KEY_G);
        minecraft.tick();
        assertEquals(3, minecraft.serverPlayer.chat.size());

        minecraft.pressKey(InputConstants.KEY_L);
        assertInstanceOf(VillagerJournalScreen.class, minecraft.screen);
    }

    @Test
    void tradeScreenSavesWithItsButtonAndMarksVisibleMaxLevelBooks() {
        // Anna's nine offers fill seven visible rows, starting at offer 0.
        minecraft.openTrade(villagers.get("anna"));

        assertTrue(shows("text 628 198 FFFFFFFF Save Villager"));
        // Rows 1 to 3 hold max-level books; row 0 is paper and row 4 is sharpness III, below its
        // max of 5.
        assertEquals(List.of(false, true, true, true, false, false, false),
                List.of(outlined(0), outlined(1), outlined(2), outlined(3), outlined(4), outlined(5), outlined(6)));
        // Mending at 10 and efficiency at 13 are green; protection IV at 30 is above 2 + 3 × 4 =
        // 14.
        assertTrue(star(1, GREEN) && star(2, GREEN) && star(3, GOLD));

        // Scrolling by 2 shows offers 2 to 8, so efficiency, protection, feather falling and silk
        // touch are the outlined rows.
        minecraft.scroll(2);
        assertEquals(List.of(true, true, false, false, false, true, true),
                List.of(outlined(0), outlined(1), outlined(2), outlined(3), outlined(4), outlined(5), outlined(6)));
        assertTrue(star(0, GREEN) && star(1, GOLD) && star(5, GOLD) && star(6, GREEN));

        // Clicks the Save Villager button drawn at 628 198.
        minecraft.click(630, 200);
        assertTrue(minecraft.serverPlayer.chat.get(0).startsWith("Villager saved!"));
        // Once saved, every enchantment on screen is a saved one, so the outlines stay and the
        // stars go.
        assertTrue(outlined(0) && outlined(6));
        assertTrue(minecraft.frame().stream().noneMatch(element -> element.endsWith("★")));
    }

    @Test
    void starIsGreenOnlyAtTheLowestLibrarianPriceOfAnUnsavedEnchantment() {
        // With anna saved, her mending counts as saved, while bert's other books do not.
        saveVillager("anna");
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        // A tagged enchantment with maximum 21, offered at level 21 for 64 emeralds, appended as
        // bert's row 4.
        book.enchant(new Holder<>(new ResourceKey<>(Identifier.withDefaultNamespace("swift_sneak")), new Enchantment(21),
                Set.of(TagKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("double_trade_price")))), 21);
        villagers.get("bert").getOffers().add(new MerchantOffer(new ItemStack(Items.EMERALD, 64), ItemStack.EMPTY, book));

        // Bert's rows: 0 paper, 1 unbreaking III, 2 mending, 3 fire protection IV, 4 the new book.
        minecraft.openTrade(villagers.get("bert"));

        assertTrue(star(1, GREEN), "unbreaking III at 2 + 3 x 3");
        assertTrue(outlined(2) && !star(2, GREEN) && !star(2, GOLD), "mending is saved with anna");
        assertTrue(star(3, GOLD), "fire protection IV above 14");
        assertTrue(star(4, GREEN), "a doubled price is capped at 64");
    }

    @Test
    void journalListsSortedCardsWithTheirTradesAndOpensADetailScreen() {
        // Renaming bert to Aaron puts his card first, ahead of anna's default title Librarian.
        openJournalWith("anna", "bert");
        send("villagerrename " + uuid("bert") + " Aaron");

        assertEquals(List.of("Aaron", "Librarian"), cardTitles());
        // The first card's subtitle gives the profession and bert's floored position 6 64 9; the
        // second card, at y 137, shows only anna's position because her title already is
        // Librarian.
        assertTrue(shows("text 312 77 FF999999 Librarian  •  6 64 9"));
        assertTrue(shows("text 312 137 FF999999 1 64 6"));
        // A max-level tag shows the enchantment, its price and an emerald icon.
        assertTrue(shows("text 312 150 FFFFD700 Mending I - 10") && shows("item 398 146 1 minecraft:emerald"));
        // Anna has five max-level books; four tags fit the default card width and the rest is
        // counted.
        assertTrue(shows("text 608 168 FF888888 +1 more"));
        assertTrue(shows("text 396 497 FFAAAAAA Page 1 / 1   •   2 villagers"));
        // Both page buttons use the dark shade while there is a single page.
        assertTrue(shows("fill 360 512 460 532 FF2F2F2F") && shows("fill 500 512 600 532 FF2F2F2F"));

        // Re-laying out at 240 by 540 narrows the cards, so three of anna's five tags are counted
        // instead.
        minecraft.screen.init(minecraft, 240, 540);
        assertTrue(shows("text 163 168 FF888888 +3 more"), "two rows of one tag fit a narrow card");

        // The card under the click opens its detail; anna's title is her profession, so no
        // Profession line is drawn and Position moves up to y 28.
        minecraft.click(100, 130);
        assertInstanceOf(VillagerDetailScreen.class, minecraft.screen);
        assertTrue(shows("text 330 28 FFE0E0E0 Position: 1 64 6"));
    }

    @Test
    void searchMatchesEnchantmentsBestFirstElseNameProfessionOrPlace() {
        openJournalWith("anna", "bert");
        send("villagerrename " + uuid("bert") + " Aaron");
        // Each row gives a query and the titles expected in order. For protection, anna's card,
        // whose book is protection itself, ranks above bert's fire protection; case is ignored; a
        // name, a profession or a floored position also matches; mending, found on both, leaves
        // them in name order.
        String[][] searches = {
                {"protection", "Librarian", "Aaron"},
                {"PROT", "Librarian", "Aaron"},
                {"mending", "Aaron", "Librarian"},
                {"fire", "Aaron"},
                {"aaron", "Aaron"},
                {"librarian", "Aaron", "Librarian"},
                {"1 64 6", "Librarian"},
        };

        for (String[] search : searches) {
            // Reopening the journal gives an empty search field before each query.
            send("villagerjournal");
            minecraft.type(search[0]);
            assertEquals(List.of(search).subList(1, search.length), cardTitles(), search[0]);
        }

        send("villagerjournal");
        minecraft.type("zzz");
        // Nothing matches zzz, so the empty-list message is drawn.
        assertTrue(shows("text 405 75 FFAAAAAA No saved villagers found."));
    }

    @Test
    void journalPagesStepAndClampWhenTheListShrinks() {
        // Eight records with x from 0 to 7 are written straight to storage.
        for (int i = 0; i < 8; i++) {
            VillagerStorage.saveOrUpdate(minecraft.server, storedVillager("Villager " + i, i, 1));
        }
        send("villagerjournal");
        // At 540 high a page holds six cards, so eight need two pages.
        assertTrue(shows("text 396 497 FFAAAAAA Page 1 / 2   •   8 villagers"));
        // The previous button is dark on page 1, while the next button uses the lighter shade.
        assertTrue(shows("fill 360 512 460 532 FF2F2F2F") && shows("fill 500 512 600 532 FF6F6F6F"));

        // Next moves to page 2, which holds the last two cards.
        minecraft.click(550, 520);
        assertEquals(List.of("Villager 6", "Villager 7"), cardTitles());
        assertTrue(shows("fill 360 512 460 532 FF6F6F6F") && shows("fill 500 512 600 532 FF2F2F2F"));

        // At 1080 high all eight fit, so the page clamps to 1 of 1 and the footer moves down to y
        // 1037.
        minecraft.screen.init(minecraft, 960, 1080);
        assertTrue(shows("text 396 1037 FFAAAAAA Page 1 / 1   •   8 villagers"));
        // Back at 540 high, next goes to page 2; typing into the search field at 400 35 then
        // returns the list to page 1, although all eight still match.
        minecraft.screen.init(minecraft, 960, 540);
        minecraft.click(550, 520);
        minecraft.click(400, 35);
        minecraft.type("Villager");
        assertTrue(shows("text 396 497 FFAAAAAA Page 1 / 2   •   8 villagers"));
    }

    @Test
    void detailScreenShowsTheVillagerAndPagesItsMaxLevelTrades() {
        openJournalWith("anna");
        // A name other than the profession adds a Profession line, which pushes Position down to y
        // 40.
        send("villagerrename " + uuid("anna") + " Anna");
        // Opens the only card.
        minecraft.click(400, 80);

        assertTrue(shows("text 468 8 FFFFFFFF Anna"));
        assertTrue(shows("text 330 28 FFAAAAAA Profession: Librarian"));
        assertTrue(shows("text 330 40 FFE0E0E0 Position: 1 64 6"));
        assertTrue(shows("text 330 52 FFAAAAAA Dimension: Overworld"));
        assertTrue(shows("text 330 64 FF777777 UUID: " + uuid("anna")));
        assertTrue(shows("text 330 88 FFFFFFFF Max Level Trades"));
        assertTrue(shows("text 335 110 FFFFD700 Mending I") && shows("text 598 110 FFFFFFFF 10") && shows("item 614 106 1 minecraft:emerald"));
        // Anna's five max-level books fit on one page.
        assertTrue(shows("text 375 492 FFAAAAAA Page 1 / 1   •   5 max-level trades"));

        // The bottom-left button returns to the journal.
        minecraft.click(310, 515);
        assertInstanceOf(VillagerJournalScreen.class, minecraft.screen);

        // An empty name with nine max-level trades at x 0; the detail title falls back to the
        // profession and the Profession line is left out.
        VillagerStorage.saveOrUpdate(minecraft.server, storedVillager("", 0, 9));
        send("villagerjournal");
        minecraft.click(400, 140);
        assertTrue(shows("text 453 8 FFFFFFFF Librarian"));
        assertTrue(minecraft.frame().stream().noneMatch(element -> element.contains("Profession:")));
        // Nine trades need two detail pages; the button at 430 515 turns to the second.
        assertTrue(shows("text 375 492 FFAAAAAA Page 1 / 2   •   9 max-level trades"));
        minecraft.click(430, 515);
        assertTrue(shows("text 375 492 FFAAAAAA Page 2 / 2   •   9 max-level trades"));
    }

    @Test
    void renameSendsTheTrimmedNameAndTheJournalComesBackWithIt() {
        openJournalWith("anna");
        // Opens anna's detail screen; its button at 500 515 leads to renaming.
        minecraft.click(400, 80);
        minecraft.click(500, 515);
        assertInstanceOf(VillagerRenameScreen.class, minecraft.screen);
        // The rename field starts with the current name.
        assertTrue(shows("text 364 91 FFE0E0E0 Librarian"));

        // The cancel button returns to the detail screen without renaming.
        minecraft.click(485, 130);
        assertInstanceOf(VillagerDetailScreen.class, minecraft.screen);
        minecraft.click(500, 515);
        minecraft.click(400, 95);
        // The appended text runs past 40 characters; the name that arrives is trimmed and ends at
        // Glass, exactly 40 characters.
        minecraft.type(" of the Northern Tower of Glass and Stone  ");
        minecraft.click(400, 130);

        assertEquals("Villager renamed to Librarian of the Northern Tower of Glass.", minecraft.serverPlayer.chat.get(1));
        assertEquals(List.of("Librarian of the Northern Tower of Glass"), cardTitles());

        // A blank name typed over with spaces only: confirming adds no chat line, so no rename was
        // sent.
        SavedVillager blank = storedVillager(" ", 0, 0);
        minecraft.setScreenAndShow(new VillagerRenameScreen(List.of(blank), blank));
        minecraft.click(400, 95);
        minecraft.type("   ");
        minecraft.click(400, 130);
        assertEquals(2, minecraft.serverPlayer.chat.size());
    }

    @Test
    void removeAsksFirstThenTheJournalComesBackWithoutTheVillager() {
        openJournalWith("anna", "bert");
        // The button at 600 515 on the detail screen asks to remove the villager.
        minecraft.click(400, 80);
        minecraft.click(600, 515);
        assertInstanceOf(VillagerRemoveScreen.class, minecraft.screen);
        // The confirmation shows the villager's title and floored position.
        assertTrue(shows("text 453 65 FFFFFFFF Librarian") && shows("text 462 80 FFAAAAAA 1 64 6"));

        // Cancelling keeps both villagers and returns to the detail screen.
        minecraft.click(485, 130);
        assertInstanceOf(VillagerDetailScreen.class, minecraft.screen);
        minecraft.click(600, 515);
        minecraft.click(400, 130);

        assertEquals("Villager removed from Villager Manager.", minecraft.serverPlayer.chat.get(2));
        // Only bert remains, on the first card, titled Librarian and showing only his position.
        assertTrue(shows("text 312 77 FF999999 6 64 9"));
        assertTrue(shows("text 396 497 FFAAAAAA Page 1 / 1   •   1 villagers"));
    }

    @Test
    void prettyNameAndToRoman() {
        // The namespace is dropped, underscores become single spaces and words are capitalised;
        // leading, trailing and doubled underscores leave no extra spaces.
        assertEquals("Fire Aspect", VillagerJournalScreen.prettyName("minecraft:fire_aspect"));
        assertEquals("Soul Speed", VillagerJournalScreen.prettyName("_soul__speed_"));
        // With nothing after the colon, the text is kept whole and capitalised; blank or null
        // gives Unknown.
        assertEquals("Minecraft:", VillagerJournalScreen.prettyName("minecraft:"));
        assertEquals("Unknown", VillagerJournalScreen.prettyName(" "));
        assertEquals("Unknown", VillagerJournalScreen.prettyName(null));
        assertEquals(List.of("I", "II", "III", "IV", "V", "0", "6"), List.of(0, 1, 2, 3, 4, -1, 5).stream()
                .map(index -> VillagerJournalScreen.toRoman(index + 1)).toList());
    }
}
