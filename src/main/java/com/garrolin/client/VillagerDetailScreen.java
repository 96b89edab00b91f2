/*
 * Shows one saved villager's details and its max-level enchanted-book trades, eight per page, with
 * buttons to go back to the journal or open the rename and remove screens. Each of those screens
 * receives the full villager list so it can rebuild the journal. The trade list is rebuilt from
 * the villager's saved trades on every call to getMaxLevelTrades. It is called from rendering,
 * getMaxPage and the page buttons, and rendering also clamps the current page to the last valid
 * one.
 */
package com.garrolin.client;

import com.garrolin.storage.SavedVillager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class VillagerDetailScreen extends Screen {

    /**
     * Each row takes 28 pixels vertically, so eight rows take 224.
     */
    private static final int TRADES_PER_PAGE = 8;

    /**
     * Kept only to hand on to the journal, rename and remove screens.
     */
    private final List<SavedVillager> allVillagers;
    private final SavedVillager villager;

    private Button previousButton;
    private Button nextButton;

    /**
     * Zero-based; the label shows page + 1.
     */
    private int page = 0;

    public VillagerDetailScreen(List<SavedVillager> allVillagers, SavedVillager villager) {
        super(Component.literal("Villager Details"));
        this.allVillagers = allVillagers;
        this.villager = villager;
    }

    @Override
    protected void init() {
        // All bottom buttons sit 32 above the screen bottom, laid out from the centre: back at
        // -180, previous at -95, next at -55, rename at +10, remove at +95.
        int centerX = this.width / 2;

        addRenderableWidget(
                Button.builder(
                                Component.literal("< Back"),
                                button -> this.minecraft.setScreenAndShow(new VillagerJournalScreen(this.allVillagers))
                        )
                        .bounds(centerX - 180, this.height - 32, 70, 20)
                        .build()
        );

        previousButton = Button.builder(
                        Component.literal("<"),
                        button -> {
                            // Bounds check keeps the page from going below zero; updatePageButtons
                            // then refreshes both buttons' active state.
                            if (page > 0) {
                                page--;
                                updatePageButtons();
                            }
                        }
                )
                .bounds(centerX - 95, this.height - 32, 30, 20)
                .build();

        addRenderableWidget(previousButton);

        nextButton = Button.builder(
                        Component.literal(">"),
                        button -> {
                            // The maximum is recomputed from the current trades on each click
                            // rather than cached.
                            int maxPage = getMaxPage();

                            if (page < maxPage) {
                                page++;
                                updatePageButtons();
                            }
                        }
                )
                .bounds(centerX - 55, this.height - 32, 30, 20)
                .build();

        addRenderableWidget(nextButton);

        addRenderableWidget(
                Button.builder(
                                Component.literal("Rename"),
                                button -> this.minecraft.setScreenAndShow(
                                        new VillagerRenameScreen(
                                                this.allVillagers,
                                                this.villager
                                        )
                                )
                        )
                        .bounds(centerX + 10, this.height - 32, 75, 20)
                        .build()
        );

        addRenderableWidget(
                Button.builder(
                                Component.literal("Remove"),
                                button -> this.minecraft.setScreenAndShow(
                                        new VillagerRemoveScreen(
                                                this.allVillagers,
                                                this.villager
                                        )
                                )
                        )
                        .bounds(centerX + 95, this.height - 32, 75, 20)
                        .build()
        );

        // Runs after both page buttons exist so their initial enabled state matches page 0.
        updatePageButtons();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The dark translucent backdrop is filled first so everything drawn afterwards lies over
        // it.
        graphics.fill(0, 0, this.width, this.height, 0xE0101010);

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        String profession = VillagerJournalScreen.prettyName(this.villager.profession);
        String displayName = getDisplayName();
        // Info lines start at y 28 and advance 12 each.
        int infoY = 28;

        graphics.text(
                this.font,
                displayName,
                centerX - this.font.width(displayName) / 2,
                8,
                0xFFFFFFFF,
                true
        );
        // The profession line is dropped when the heading already shows it (no custom name, or a
        // name equal to the profession ignoring case), moving later lines up by 12.
        if (!displayName.equalsIgnoreCase(profession)) {
            graphics.text(
                    this.font,
                    "Profession: " + profession,
                    centerX - 150,
                    infoY,
                    0xFFAAAAAA,
                    false
            );
            infoY += 12;
        }

        graphics.text(
                this.font,
                "Position: " + this.villager.x + " " + this.villager.y + " " + this.villager.z,
                centerX - 150,
                infoY,
                0xFFE0E0E0,
                false
        );

        infoY += 12;

        graphics.text(
                this.font,
                "Dimension: " + VillagerJournalScreen.prettyName(this.villager.dimension),
                centerX - 150,
                infoY,
                0xFFAAAAAA,
                false
        );

        infoY += 12;

        graphics.text(
                this.font,
                "UUID: " + this.villager.uuid,
                centerX - 150,
                infoY,
                0xFF777777,
                false
        );

        // With the profession line shown, infoY ends at 64, so the separator is at 80, the title
        // at 88 and the first trade at 106.
        int separatorY = infoY + 16;

        graphics.fill(
                centerX - 150,
                separatorY,
                centerX + 150,
                separatorY + 1,
                0xFF555555
        );

        int titleY = separatorY + 8;

        graphics.text(
                this.font,
                "Max Level Trades",
                centerX - 150,
                titleY,
                0xFFFFFFFF,
                true
        );

        List<MaxTrade> maxLevelTrades = getMaxLevelTrades();

        // With no qualifying trades the method returns early, so no page label is drawn.
        if (maxLevelTrades.isEmpty()) {
            graphics.text(
                    this.font,
                    "No max-level enchanted book trades saved.",
                    centerX - 150,
                    titleY + 18,
                    0xFFAAAAAA,
                    false
            );

            return;
        }

        int maxPage = getMaxPage();

        // Keeps the page in range when the list has fewer pages than the current index implies,
        // and syncs the buttons.
        if (page > maxPage) {
            page = maxPage;
            updatePageButtons();
        }

        // With 19 trades the last page is 2; page 2 gives start 16 and end 19, so three rows.
        int start = page * TRADES_PER_PAGE;
        int end = Math.min(start + TRADES_PER_PAGE, maxLevelTrades.size());
        int y = titleY + 18;

        for (int i = start; i < end; i++) {
            MaxTrade trade = maxLevelTrades.get(i);
            renderTrade(graphics, trade, centerX - 150, y);
            y += 28;
        }

        String pageText = "Page " + (page + 1) + " / " + (maxPage + 1) + "   •   " + maxLevelTrades.size() + " max-level trades";

        graphics.text(
                this.font,
                pageText,
                centerX - this.font.width(pageText) / 2,
                this.height - 48,
                0xFFAAAAAA,
                false
        );
    }

    /**
     * A custom name is used only when non-null and not blank; otherwise the readable profession
     * stands in.
     */
    private String getDisplayName() {
        if (this.villager.name != null && !this.villager.name.isBlank()) {
            return this.villager.name;
        }

        return VillagerJournalScreen.prettyName(this.villager.profession);
    }

    private void renderTrade(
            GuiGraphicsExtractor graphics,
            MaxTrade trade,
            int x,
            int y
    ) {
        // The row box runs from x-4 to x+304 and from y-3 to y+21; the emerald icon sits at x+284
        // with the price right-aligned 4 pixels before it.
        int width = 304;
        int height = 24;

        graphics.fill(
                x - 4,
                y - 3,
                x + width,
                y + height - 3,
                0xAA202020
        );

        String enchantmentText = trade.enchantmentName + " " + trade.level;

        graphics.text(
                this.font,
                enchantmentText,
                x + 5,
                y + 4,
                0xFFFFD700,
                true
        );

        String priceText = Integer.toString(trade.emeraldPrice);
        int emeraldX = x + width - 20;

        int priceX = emeraldX - this.font.width(priceText) - 4;

        graphics.text(
                this.font,
                priceText,
                priceX,
                y + 4,
                0xFFFFFFFF,
                false
        );

        graphics.item(EMERALD_STACK, emeraldX, y);
    }

    /**
     * Adds one entry per enchantment flagged max, so a trade with two such enchantments gives two
     * rows with the same price; null or empty lists contribute nothing.
     */
    private List<MaxTrade> getMaxLevelTrades() {
        List<MaxTrade> result = new ArrayList<>();

        if (this.villager.trades == null) {
            return result;
        }

        for (SavedVillager.SavedTrade trade : this.villager.trades) {
            if (trade.enchantments == null || trade.enchantments.isEmpty()) {
                continue;
            }

            for (SavedVillager.SavedEnchantment enchantment : trade.enchantments) {
                if (!enchantment.max) {
                    continue;
                }

                String enchantmentName = VillagerJournalScreen.prettyName(enchantment.id);
                String level = VillagerJournalScreen.toRoman(enchantment.level);
                int emeraldPrice = getEmeraldPrice(trade);

                result.add(new MaxTrade(enchantmentName, level, emeraldPrice));
            }
        }

        return result;
    }

    /**
     * The first cost is used if it is emeralds, else the second; for example costA emerald with
     * count 15 gives 15, and neither being emeralds gives 0.
     */
    private int getEmeraldPrice(SavedVillager.SavedTrade trade) {
        if ("minecraft:emerald".equals(trade.costAItem)) {
            return trade.costACount;
        }

        if ("minecraft:emerald".equals(trade.costBItem)) {
            return trade.costBCount;
        }

        return 0;
    }

    /**
     * The null checks cover calls made before init has created the buttons.
     */
    private void updatePageButtons() {
        if (previousButton != null) {
            previousButton.active = page > 0;
        }

        if (nextButton != null) {
            nextButton.active = page < getMaxPage();
        }
    }

    /**
     * Ceiling division minus one: 8 trades give page 0, 9 give 1, and 0 trades also give 0.
     */
    private int getMaxPage() {
        int amount = getMaxLevelTrades().size();

        if (amount <= 0) {
            return 0;
        }

        return (amount - 1) / TRADES_PER_PAGE;
    }

    /**
     * One shared stack is reused as the icon for every row.
     */
    private static final ItemStack EMERALD_STACK = new ItemStack(Items.EMERALD);

    /**
     * Display-ready row data: readable enchantment name, Roman-numeral level and emerald price.
     */
    private record MaxTrade(
            String enchantmentName,
            String level,
            int emeraldPrice
    ) {
    }
}
