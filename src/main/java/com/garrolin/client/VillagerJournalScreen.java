/*
 * Shows saved villagers as a paged list of cards that can be searched, and opens a detail screen
 * for the card that is left-clicked. Each frame, extractRenderState rebuilds the filtered and
 * sorted list, clamps the page and draws the cards. mouseClicked repeats the same layout
 * arithmetic to find which card is under the cursor. The search box's responder, the two page
 * buttons and rendering all read and write the shared page index. The search matches the names of
 * max-flagged trade enchantments when any saved villager has such a match, and otherwise matches
 * name, profession or coordinates.
 */
package com.garrolin.client;

import com.garrolin.storage.SavedVillager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class VillagerJournalScreen extends Screen {
    /**
     * Limit on how many price tags a card draws; matching lines that are not drawn are added to
     * the "+N more" count.
     */
    private static final int ENCHANTMENTS_PER_VILLAGER = 4;

    private final List<SavedVillager> villagers;
    private EditBox searchBox;
    private Button previousButton;
    private Button nextButton;

    /**
     * Zero-based index of the page shown; extractRenderState lowers it when the page count drops
     * below it.
     */
    private int page = 0;

    /**
     * The first card's top edge sits below the search box, which spans y 28 to 48.
     */
    private static final int LIST_START_Y = 62;

    private static final int MAX_CARD_WIDTH = 350;
    private static final int SIDE_MARGIN = 30;

    private static final int CARD_HEIGHT = 56;
    private static final int CARD_SPACING = 4;
    private static final int CARD_STEP = CARD_HEIGHT + CARD_SPACING;
    /**
     * Space kept free under the list for the page text at height-43 and the buttons at height-28.
     */
    private static final int BOTTOM_RESERVED = 62;

    private static final int TRADE_SPACING = 12;
    private static final int TRADE_ROW_HEIGHT = 17;

    /**
     * Shared by every price tag as the icon drawn after the price.
     */
    private static final ItemStack EMERALD_STACK = new ItemStack(Items.EMERALD);

    public VillagerJournalScreen(List<SavedVillager> villagers) {
        super(Component.literal("Villager Manager"));
        this.villagers = villagers;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;

        searchBox = new EditBox(
                this.font,
                centerX - 150,
                28,
                300,
                20,
                Component.literal("Search")
        );

        searchBox.setHint(Component.literal("Search name, profession or enchantment..."));
        // Any edit can change the filtered list and its page count, so paging restarts at the
        // first page.
        searchBox.setResponder(value -> {
            page = 0;
            updatePageButtons();
        });

        this.addRenderableWidget(searchBox);
        this.setInitialFocus(searchBox);

        previousButton = Button.builder(Component.literal("< Previous"), button -> {
            if (page > 0) {
                page--;
                updatePageButtons();
            }
        }).bounds(centerX - 120, this.height - 28, 100, 20).build();
        this.addRenderableWidget(previousButton);

        nextButton = Button.builder(Component.literal("Next >"), button -> {
            if (page < getMaxPage()) {
                page++;
                updatePageButtons();
            }
        }).bounds(centerX + 20, this.height - 28, 100, 20).build();
        this.addRenderableWidget(nextButton);

        // Sets the buttons' starting state; with a single page both start inactive.
        updatePageButtons();
    }

    /**
     * The card fills the window minus 30 px on each side, up to 350 px; for example, a 300 px
     * window gives min(350, 240) = 240.
     */
    private int getCardWidth() {
        return Math.min(MAX_CARD_WIDTH, this.width - SIDE_MARGIN * 2);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, this.width, this.height, 0xE0101010);

        // Widgets are drawn here, after the backdrop, and the text drawn below goes on top of
        // them.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;

        String title = "Villager Manager";
        graphics.text(this.font, title, centerX - this.font.width(title) / 2, 7, 0xFFFFFFFF, true);

        // Filtering runs every frame, so the list follows the search box without any extra refresh
        // step.
        List<SavedVillager> filteredVillagers = getFilteredVillagers();

        if (filteredVillagers.isEmpty()) {
            String message = "No saved villagers found.";
            graphics.text(this.font, message, centerX - this.font.width(message) / 2, 75, 0xFFAAAAAA, false);
            return;
        }

        int maxPage = getMaxPage();
        // The page can be past the end when the page count shrinks, for example when a smaller
        // height lowers the villagers per page.
        if (page > maxPage) {
            page = maxPage;
            updatePageButtons();
        }

        // Page p shows indices p*n up to, but not including, min(p*n+n, size); with n = 3 and 7
        // villagers, page 2 shows only index 6.
        int villagersPerPage = getVillagersPerPage();
        int start = page * villagersPerPage;
        int end = Math.min(start + villagersPerPage, filteredVillagers.size());

        int cardWidth = getCardWidth();
        int x = centerX - cardWidth / 2;

        int y = LIST_START_Y;

        for (int i = start; i < end; i++) {
            SavedVillager villager = filteredVillagers.get(i);

            renderVillager(graphics, villager, x, y, cardWidth, mouseX, mouseY);

            y += CARD_STEP;
        }

        // The page index is zero-based, so both numbers are shown plus one.
        String pageInfo = "Page " + (page + 1) + " / " + (maxPage + 1)
                + "   •   " + filteredVillagers.size() + " villagers";

        graphics.text(
                this.font,
                pageInfo,
                centerX - this.font.width(pageInfo) / 2,
                this.height - 43,
                0xFFAAAAAA,
                false
        );
    }

    private void renderVillager(GuiGraphicsExtractor graphics, SavedVillager villager, int x, int y, int cardWidth, int mouseX, int mouseY) {
        // Both edges count as inside, which is the same test mouseClicked uses to pick a card.
        boolean hovered = mouseX >= x
                && mouseX <= x + cardWidth
                && mouseY >= y
                && mouseY <= y + CARD_HEIGHT;

        graphics.fill(x, y, x + cardWidth, y + CARD_HEIGHT, hovered ? 0xDD303030 : 0xBB202020);

        // The highlight outline is four one-pixel strips along the card's edges.
        if (hovered) {
            graphics.fill(x, y, x + cardWidth, y + 1, 0xFFFFFF88);
            graphics.fill(x, y + CARD_HEIGHT - 1, x + cardWidth, y + CARD_HEIGHT, 0xFFFFFF88);
            graphics.fill(x, y, x + 1, y + CARD_HEIGHT, 0xFFFFFF88);
            graphics.fill(x + cardWidth - 1, y, x + cardWidth, y + CARD_HEIGHT, 0xFFFFFF88);
        }

        String profession = prettyName(villager.profession);
        String title = getDisplayName(villager);

        graphics.text(
                this.font,
                title,
                x + 7,
                y + 4,
                hovered ? 0xFFFFFFAA : 0xFFFFFFFF,
                true
        );

        // When there is no custom name, the title already is the profession, so only the
        // coordinates are shown.
        String location = title.equalsIgnoreCase(profession)
                ? villager.x + " " + villager.y + " " + villager.z
                : profession + "  •  " + villager.x + " " + villager.y + " " + villager.z;

        graphics.text(this.font, location, x + 7, y + 15, 0xFF999999, false);

        List<EnchantmentLine> lines = getEnchantmentLines(villager);

        if (lines.isEmpty()) {
            graphics.text(this.font, "No max-level enchanted book trades", x + 7, y + 31, 0xFF777777, false);
            return;
        }

        int tradeX = x + 7;

        int tradeY = y + 28;

        int shown = 0;

        // Tags are laid out left to right and wrap to a new row when the next one would cross the
        // card's 7 px right padding.
        for (EnchantmentLine line : lines) {
            if (shown >= ENCHANTMENTS_PER_VILLAGER) {
                break;
            }

            int tradeWidth = getTradeWidth(line);

            // A row only wraps after it has at least one tag. Rows start at y+28 and y+45; a third
            // row would start at y+62, which is past y+46, so at most two rows fit.
            if (tradeX != x + 7 && tradeX + tradeWidth > x + cardWidth - 7) {
                tradeX = x + 7;

                tradeY += TRADE_ROW_HEIGHT;

                // A row may not start below the card's last text line, where "+N more" goes; the
                // tags left over go into that count.
                if (tradeY > y + CARD_HEIGHT - 10) {
                    break;
                }
            }

            // This stops the layout when a tag is wider than a whole row, even at the start of a
            // new row.
            if (tradeX + tradeWidth > x + cardWidth - 7) {
                break;
            }

            // The returned x is the right edge of the emerald icon, and the gap is added after it.
            tradeX = renderEnchantmentPrice(graphics, line, tradeX, tradeY);

            tradeX += TRADE_SPACING;

            shown++;
        }

        if (lines.size() > shown) {
            String more = "+" + (lines.size() - shown) + " more";

            graphics.text(
                    this.font,
                    more,
                    x + cardWidth - this.font.width(more) - 5,
                    y + CARD_HEIGHT - 10,
                    0xFF888888,
                    false
            );
        }
    }

    /**
     * This must measure exactly what renderEnchantmentPrice draws: the text, a 2 px gap and the 16
     * px icon. If the two differ, wrapping decisions no longer match what is drawn.
     */
    private int getTradeWidth(EnchantmentLine line) {
        String text = line.name + " " + line.level + " - " + line.price;

        return this.font.width(text) + 2 + 16;
    }

    private int renderEnchantmentPrice(GuiGraphicsExtractor graphics, EnchantmentLine line, int x, int y) {
        String text = line.name + " " + line.level + " - " + line.price;

        graphics.text(this.font, text, x, y, 0xFFFFD700, true);

        int textWidth = this.font.width(text);
        int emeraldX = x + textWidth + 2;

        // The 16 px item is raised 4 px so it lines up with the text row.
        graphics.item(EMERALD_STACK, emeraldX, y - 4);

        return emeraldX + 16;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Widgets such as the search box and page buttons get the click first, so a click on them
        // never selects a card.
        if (super.mouseClicked(click, doubled)) {
            return true;
        }

        if (click.button() != 0) {
            return false;
        }

        double mouseX = click.x();
        double mouseY = click.y();

        List<SavedVillager> filteredVillagers = getFilteredVillagers();

        int villagersPerPage = getVillagersPerPage();
        int start = page * villagersPerPage;
        int end = Math.min(start + villagersPerPage, filteredVillagers.size());

        int cardWidth = getCardWidth();
        int x = this.width / 2 - cardWidth / 2;

        int y = LIST_START_Y;

        // This geometry must stay the same as in extractRenderState, or clicks will land on a
        // different card than the one drawn there.
        for (int i = start; i < end; i++) {
            SavedVillager villager = filteredVillagers.get(i);

            boolean clicked = mouseX >= x
                    && mouseX <= x + cardWidth
                    && mouseY >= y
                    && mouseY <= y + CARD_HEIGHT;

            if (clicked) {
                // The detail screen gets the full, unfiltered list along with the chosen villager.
                this.minecraft.setScreenAndShow(new VillagerDetailScreen(villagers, villager));
                return true;
            }

            y += CARD_STEP;
        }

        return false;
    }

    /**
     * For example, a height of 360 leaves 236 px, which is 236/60 = 3 cards. The result is never
     * below 1, even on very short windows.
     */
    private int getVillagersPerPage() {
        int availableHeight = this.height - LIST_START_Y - BOTTOM_RESERVED;

        int amount = availableHeight / CARD_STEP;

        return Math.max(1, amount);
    }

    private String getDisplayName(SavedVillager villager) {
        if (villager.name != null && !villager.name.isBlank()) {
            return villager.name;
        }

        return prettyName(villager.profession);
    }

    /**
     * The search responder is attached before the buttons are built, so this can run while they
     * are still null.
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
     * Builds one line for each max-flagged enchantment of each trade. Trades with a null or empty
     * enchantment list add nothing.
     */
    private List<EnchantmentLine> getEnchantmentLines(SavedVillager villager) {
        List<EnchantmentLine> lines = new ArrayList<>();

        if (villager.trades == null) {
            return lines;
        }

        for (SavedVillager.SavedTrade trade : villager.trades) {
            if (trade.enchantments == null || trade.enchantments.isEmpty()) {
                continue;
            }

            for (SavedVillager.SavedEnchantment enchantment : trade.enchantments) {
                if (!enchantment.max) {
                    continue;
                }

                String name = prettyName(enchantment.id);
                String level = toRoman(enchantment.level);

                // Every max enchantment on a trade gets that trade's price, so two on one trade
                // give two lines with the same price.
                int price = getEmeraldPrice(trade);

                lines.add(new EnchantmentLine(name, level, price));
            }
        }

        return lines;
    }

    /**
     * The first cost slot is checked before the second; the result is 0 when neither slot is
     * emeralds.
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

    private List<SavedVillager> getFilteredVillagers() {
        // Before init has run, the search box is null and the search is treated as empty.
        String search = searchBox == null ? "" : searchBox.getValue().trim().toLowerCase(Locale.ROOT);

        List<SavedVillager> filtered = new ArrayList<>();

        if (search.isBlank()) {
            filtered.addAll(villagers);

            sortVillagersNormally(filtered);

            return filtered;
        }

        // The mode is chosen over all villagers. If any villager has a matching max enchantment,
        // name, profession and coordinate matches are ignored for every villager.
        boolean enchantmentSearch = hasAnyMatchingMaxEnchantment(search);

        for (SavedVillager villager : villagers) {
            if (enchantmentSearch) {
                if (hasMatchingMaxEnchantment(villager, search)) {
                    filtered.add(villager);
                }

                continue;
            }

            if (matchesGeneralSearch(villager, search)) {
                filtered.add(villager);
            }
        }

        if (enchantmentSearch) {
            // Exact enchantment-name matches (score 0) come first, then prefix matches (1), then
            // substring matches (2). Ties are ordered by lowercased display name, then x, then z.
            filtered.sort(Comparator
                    .comparingInt((SavedVillager villager) -> getEnchantmentMatchScore(villager, search))
                    .thenComparing(villager -> getDisplayName(villager).toLowerCase(Locale.ROOT))
                    .thenComparingInt(villager -> villager.x)
                    .thenComparingInt(villager -> villager.z));
        } else {
            sortVillagersNormally(filtered);
        }

        return filtered;
    }

    private void sortVillagersNormally(List<SavedVillager> list) {
        list.sort(Comparator
                .comparing((SavedVillager villager) -> getDisplayName(villager).toLowerCase(Locale.ROOT))
                .thenComparingInt(villager -> villager.x)
                .thenComparingInt(villager -> villager.z));
    }

    /**
     * Coordinates are matched as the text "x y z", so a search such as "64 -20" can match part of
     * a position.
     */
    private boolean matchesGeneralSearch(SavedVillager villager, String search) {
        if (villager.name != null && villager.name.toLowerCase(Locale.ROOT).contains(search)) {
            return true;
        }

        if (villager.profession != null && prettyName(villager.profession).toLowerCase(Locale.ROOT).contains(search)) {
            return true;
        }

        String location = villager.x + " " + villager.y + " " + villager.z;

        return location.contains(search);
    }

    private boolean hasAnyMatchingMaxEnchantment(String search) {
        for (SavedVillager villager : villagers) {
            if (hasMatchingMaxEnchantment(villager, search)) {
                return true;
            }
        }

        return false;
    }

    private boolean hasMatchingMaxEnchantment(SavedVillager villager, String search) {
        if (villager.trades == null) {
            return false;
        }

        for (SavedVillager.SavedTrade trade : villager.trades) {
            if (trade.enchantments == null) {
                continue;
            }

            for (SavedVillager.SavedEnchantment enchantment : trade.enchantments) {
                if (!enchantment.max || enchantment.id == null) {
                    continue;
                }

                String name = prettyName(enchantment.id).toLowerCase(Locale.ROOT);

                if (name.contains(search)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the best, that is lowest, score among the villager's max enchantments, or
     * Integer.MAX_VALUE when none match.
     */
    private int getEnchantmentMatchScore(SavedVillager villager, String search) {
        int bestScore = Integer.MAX_VALUE;

        if (villager.trades == null) {
            return bestScore;
        }

        for (SavedVillager.SavedTrade trade : villager.trades) {
            if (trade.enchantments == null) {
                continue;
            }

            for (SavedVillager.SavedEnchantment enchantment : trade.enchantments) {
                if (!enchantment.max || enchantment.id == null) {
                    continue;
                }

                String name = prettyName(enchantment.id).toLowerCase(Locale.ROOT);

                int score;

                if (name.equals(search)) {
                    score = 0;
                } else if (name.startsWith(search)) {
                    score = 1;
                } else if (name.contains(search)) {
                    score = 2;
                } else {
                    continue;
                }

                bestScore = Math.min(bestScore, score);
            }
        }

        return bestScore;
    }

    /**
     * For example, 7 villagers at 3 per page give (7-1)/3 = 2, so pages 0 to 2. An empty list
     * still gives page 0.
     */
    private int getMaxPage() {
        int amount = getFilteredVillagers().size();

        if (amount <= 0) {
            return 0;
        }

        int villagersPerPage = getVillagersPerPage();

        return (amount - 1) / villagersPerPage;
    }

    /**
     * Turns an id into title case, for example "minecraft:fire_protection" into "Fire Protection".
     * A null or blank id gives "Unknown".
     */
    public static String prettyName(String id) {
        if (id == null || id.isBlank()) {
            return "Unknown";
        }

        String value = id;

        int colonIndex = value.indexOf(':');

        // The namespace is only cut off when something follows the colon. An id that ends in ':'
        // is kept whole.
        if (colonIndex >= 0 && colonIndex < value.length() - 1) {
            value = value.substring(colonIndex + 1);
        }

        value = value.replace('_', ' ');

        String[] words = value.split(" ");

        StringBuilder builder = new StringBuilder();

        for (String word : words) {
            // Doubled, leading or trailing underscores leave empty pieces after the split, and
            // these are skipped so only one space separates words.
            if (word.isBlank()) {
                continue;
            }

            if (!builder.isEmpty()) {
                builder.append(' ');
            }

            builder.append(Character.toUpperCase(word.charAt(0)));

            if (word.length() > 1) {
                builder.append(word.substring(1));
            }
        }

        return builder.toString();
    }

    /**
     * Levels 1 to 5 become numerals; any other value, including 0 and negatives, is shown as a
     * plain number.
     */
    public static String toRoman(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> Integer.toString(level);
        };
    }

    /**
     * One price tag for a card: the pretty enchantment name, the level text and the emerald count.
     */
    private record EnchantmentLine(String name, String level, int price) {
    }
}
