/*
 * Client-side wiring that turns two key presses into chat commands, handles two server payloads
 * and decorates the villager trading screen. A journal payload is parsed into saved villagers and
 * opens the journal screen. An enchantment payload refills a shared set of enchantment ids and
 * sets a loaded flag. Opening a merchant screen clears that set and flag, sends "updatevillager"
 * and adds a "Save Villager" button. It also registers a per-frame hook that outlines visible
 * max-level book offers and, once the set has arrived, stars the ones holding an enchantment id
 * not in the set.
 */
package com.garrolin;

import com.mojang.blaze3d.platform.InputConstants;
import com.garrolin.client.VillagerJournalScreen;
import com.garrolin.mixin.client.ScreenAccessor;
import com.garrolin.network.SavedEnchantmentsPayload;
import com.garrolin.network.VillagerJournalPayload;
import com.garrolin.storage.SavedVillager;
import com.garrolin.storage.VillagerStorage;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class GarroLinClient implements ClientModInitializer {

    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("garrolin", "controls")
    );

    /**
     * Both keys share one category; the tick handler, not the mapping, decides what a press does.
     */
    private static final KeyMapping FIND_WORKSTATION_KEY = KeyMappingHelper.registerKeyMapping(
            new KeyMapping(
                    "key.garrolin.find_workstation",
                    InputConstants.Type.KEYSYM,
                    InputConstants.KEY_G,
                    CATEGORY
            )
    );

    private static final KeyMapping OPEN_JOURNAL_KEY = KeyMappingHelper.registerKeyMapping(
            new KeyMapping(
                    "key.garrolin.open_journal",
                    InputConstants.Type.KEYSYM,
                    InputConstants.KEY_L,
                    CATEGORY
            )
    );

    /**
     * The outline and the normal star share the gold colour; green marks a star whose offer sits
     * at the computed minimum price.
     */
    private static final int HIGHLIGHT_COLOR = 0xFFFFD700;
    private static final int STAR_COLOR = 0xFFFFD700;
    private static final int PERFECT_STAR_COLOR = 0xFF55FF55;

    /**
     * Enchantments carrying this tag get their minimum price doubled in getMinimumLibrarianPrice.
     */
    private static final TagKey<Enchantment> DOUBLE_TRADE_PRICE = TagKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("minecraft", "double_trade_price")
    );

    /**
     * Enchantment ids in "namespace:path" form, replaced as a whole by each saved-enchantments
     * payload and emptied whenever a merchant screen opens.
     */
    private static final Set<String> SAVED_MAX_ENCHANTMENTS = new HashSet<>();
    /**
     * Gates star drawing: while false no star is shown, so an empty set that has not arrived yet
     * does not mark every max-level book as unsaved.
     */
    private static boolean savedEnchantmentsLoaded = false;

    @Override
    public void onInitializeClient() {

        ClientPlayNetworking.registerGlobalReceiver(
                VillagerJournalPayload.TYPE,
                (payload, context) -> {
                    // The whole JSON string becomes the list handed to a new journal screen, which
                    // replaces the current screen.
                    List<SavedVillager> villagers = VillagerStorage.fromJson(payload.json());

                    context.client().setScreenAndShow(
                            new VillagerJournalScreen(villagers)
                    );
                }
        );

        ClientPlayNetworking.registerGlobalReceiver(
                SavedEnchantmentsPayload.TYPE,
                (payload, context) -> {
                    // Cleared first so each payload fully replaces the previous contents rather
                    // than adding to them.
                    SAVED_MAX_ENCHANTMENTS.clear();

                    String ids = payload.enchantmentIds();

                    if (ids != null && !ids.isBlank()) {
                        // One id per line, trimmed, with empty lines skipped; for example
                        // "minecraft:mending\n\n minecraft:unbreaking " yields two entries.
                        for (String id : ids.split("\n")) {
                            String cleaned = id.trim();
                            if (!cleaned.isEmpty()) {
                                SAVED_MAX_ENCHANTMENTS.add(cleaned);
                            }
                        }
                    }

                    // Set even when the payload was null or blank, so with an empty set every
                    // max-level enchantment then counts as unsaved.
                    savedEnchantmentsLoaded = true;
                }
        );

        ClientTickEvents.END_CLIENT_TICK.register((Minecraft client) -> {
            // The while loop drains every click queued since the last tick, so two presses in one
            // tick send the command twice; without a player connection the clicks are still
            // consumed but nothing is sent.
            while (FIND_WORKSTATION_KEY.consumeClick()) {
                if (client.player != null && client.player.connection != null) {
                    client.player.connection.sendCommand("findworkstation");
                }
            }

            while (OPEN_JOURNAL_KEY.consumeClick()) {
                if (client.player != null && client.player.connection != null) {
                    client.player.connection.sendCommand("villagerjournal");
                }
            }
        });

        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Every other screen type is ignored, so the button and overlay appear only on the
            // trading screen.
            if (!(screen instanceof MerchantScreen merchantScreen)) {
                return;
            }

            // Resetting before sending "updatevillager" hides stars from the previous villager
            // until the next saved-enchantments payload arrives.
            savedEnchantmentsLoaded = false;
            SAVED_MAX_ENCHANTMENTS.clear();

            if (client.player != null && client.player.connection != null) {
                client.player.connection.sendCommand("updatevillager");
            }

            // The panel is 276 wide and 166 tall and centred; with scaledWidth 480, guiLeft is
            // (480-276)/2 = 102 and the button starts at 102+276+4 = 382.
            int imageWidth = 276;
            int guiLeft = (scaledWidth - imageWidth) / 2;
            int guiTop = (scaledHeight - 166) / 2;

            Button saveButton = Button.builder(
                            Component.literal("Save Villager"),
                            button -> {
                                if (client.player != null && client.player.connection != null) {
                                    client.player.connection.sendCommand("savevillager");
                                }
                            }
                    )
                    .bounds(guiLeft + imageWidth + 4, guiTop + 5, 90, 20)
                    .build();

            ((ScreenAccessor) screen).garrolin$addRenderableWidget(saveButton);

            // Outline visible max-level book trades and mark unsaved ones with a star
            ScreenEvents.afterExtract(screen).register((currentScreen, graphics, mouseX, mouseY, tickProgress) -> {
                // Positions are recomputed from the screen's current size on every frame rather
                // than reusing the values captured at init.
                MerchantOffers offers = merchantScreen.getMenu().getOffers();
                int currentGuiLeft = (currentScreen.width - imageWidth) / 2;
                int currentGuiTop = (currentScreen.height - 166) / 2;
                // Up to seven rows are shown from the scroll offset; with 10 offers and offset 5
                // only 5 rows are drawn, and a negative count simply skips the loop.
                int startIndex = getScrollOffset(merchantScreen);
                int visibleTrades = Math.min(7, offers.size() - startIndex);

                for (int visibleRow = 0; visibleRow < visibleTrades; visibleRow++) {
                    int tradeIndex = startIndex + visibleRow;

                    // Extra bounds check so a stale scroll offset cannot index outside the offer
                    // list.
                    if (tradeIndex < 0 || tradeIndex >= offers.size()) {
                        continue;
                    }

                    MerchantOffer offer = offers.get(tradeIndex);
                    ItemStack result = offer.getResult();

                    if (!result.is(Items.ENCHANTED_BOOK)) {
                        continue;
                    }

                    // Only enchanted-book results reach here, and their enchantments drive both
                    // the outline and the star.
                    ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(result);

                    if (!isMaxLevelBook(enchantments)) {
                        continue;
                    }

                    // Row r spans 20 pixels from guiTop+18+20r and is 88 wide from guiLeft+5; with
                    // guiTop 50, row 2 runs from 108 to 128, and the four one-pixel fills draw its
                    // border.
                    int top = currentGuiTop + 18 + visibleRow * 20;
                    int left = currentGuiLeft + 5;
                    int right = currentGuiLeft + 5 + 88;
                    int bottom = top + 20;

                    graphics.fill(left, top, right, top + 1, HIGHLIGHT_COLOR);
                    graphics.fill(left, bottom - 1, right, bottom, HIGHLIGHT_COLOR);
                    graphics.fill(left, top, left + 1, bottom, HIGHLIGHT_COLOR);
                    graphics.fill(right - 1, top, right, bottom, HIGHLIGHT_COLOR);

                    // A star needs the payload to have arrived and at least one maxed enchantment
                    // whose id is missing from the set; otherwise only the outline remains.
                    if (!savedEnchantmentsLoaded || !containsUnsavedMaxEnchantment(enchantments)) {
                        continue;
                    }

                    boolean perfectPrice = containsUnsavedMaxEnchantmentAtMinimumPrice(offer, enchantments);
                    int starColor = perfectPrice ? PERFECT_STAR_COLOR : STAR_COLOR;

                    // The star sits 10 pixels in from the row's right edge and 6 below its top,
                    // with a shadow.
                    graphics.text(
                            client.font,
                            "★",
                            right - 10,
                            top + 6,
                            starColor,
                            true
                    );
                }
            });
        });
    }

    /**
     * True when any single enchantment on the book is at or above its max level, so a
     * multi-enchantment book qualifies through one maxed entry; an empty set gives false.
     */
    private static boolean isMaxLevelBook(ItemEnchantments enchantments) {
        if (enchantments.isEmpty()) {
            return false;
        }

        for (var entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            int level = entry.getIntValue();
            Enchantment enchantment = holder.value();

            if (level >= enchantment.getMaxLevel()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Applies the same max-level test, then requires a non-empty id that is absent from
     * SAVED_MAX_ENCHANTMENTS; enchantments without a registry key are passed over.
     */
    private static boolean containsUnsavedMaxEnchantment(ItemEnchantments enchantments) {
        if (enchantments.isEmpty()) {
            return false;
        }

        for (var entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            Enchantment enchantment = holder.value();
            int level = entry.getIntValue();

            if (level < enchantment.getMaxLevel()) {
                continue;
            }

            String enchantmentId = getEnchantmentId(holder);

            if (enchantmentId.isEmpty()) {
                continue;
            }

            if (!SAVED_MAX_ENCHANTMENTS.contains(enchantmentId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares the emerald count of the offer's base first cost with the computed minimum for each
     * unsaved max-level enchantment; a first cost that is empty or not emeralds gives false.
     */
    private static boolean containsUnsavedMaxEnchantmentAtMinimumPrice(
            MerchantOffer offer,
            ItemEnchantments enchantments
    ) {
        if (enchantments.isEmpty()) {
            return false;
        }

        ItemStack baseCost = offer.getBaseCostA();

        if (baseCost.isEmpty() || !baseCost.is(Items.EMERALD)) {
            return false;
        }

        int basePrice = baseCost.getCount();

        for (var entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            Enchantment enchantment = holder.value();
            int level = entry.getIntValue();

            if (level < enchantment.getMaxLevel()) {
                continue;
            }

            String enchantmentId = getEnchantmentId(holder);

            if (enchantmentId.isEmpty()) {
                continue;
            }

            if (SAVED_MAX_ENCHANTMENTS.contains(enchantmentId)) {
                continue;
            }

            int minimumPrice = getMinimumLibrarianPrice(holder, level);

            if (basePrice == minimumPrice) {
                return true;
            }
        }

        return false;
    }

    // Lowest emerald price a librarian can ask for this enchantment level, capped at a full stack
    private static int getMinimumLibrarianPrice(Holder<Enchantment> holder, int level) {
        // Level 3 gives 2+9 = 11, or 22 when tagged; level 5 tagged gives 34; anything above 64 is
        // clamped to 64.
        int minimum = 2 + (3 * level);

        if (holder.is(DOUBLE_TRADE_PRICE)) {
            minimum *= 2;
        }

        return Math.min(minimum, 64);
    }

    /**
     * Returns an empty string when the holder has no registry key, which every caller treats as
     * "skip this enchantment".
     */
    private static String getEnchantmentId(Holder<Enchantment> holder) {
        return holder.unwrapKey()
                .map(key -> key.identifier().toString())
                .orElse("");
    }

    /**
     * Cached after the first successful lookup so reflection resolves the field only once.
     */
    private static Field scrollOffField;

    // Reads the private scroll position of the trade list via reflection
    private static int getScrollOffset(MerchantScreen merchantScreen) {
        // Any failure is logged and yields 0, so rows are placed as if the list were not scrolled.
        try {
            if (scrollOffField == null) {
                scrollOffField = MerchantScreen.class.getDeclaredField("scrollOff");
                scrollOffField.setAccessible(true);
            }

            return scrollOffField.getInt(merchantScreen);
        } catch (Exception exception) {
            GarroLin.LOGGER.error("Could not read MerchantScreen scroll offset", exception);
            return 0;
        }
    }
}
