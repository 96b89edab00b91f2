/*
 * Asks the user to confirm removing one saved villager, showing its name (or its profession, if it
 * has no name) and its coordinates. "Yes, Remove" sends the chat command "villagerremove" followed
 * by the villager's uuid through the player's connection. Cancel opens the detail screen again
 * with the same list and villager.
 */
package com.garrolin.client;

import com.garrolin.storage.SavedVillager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VillagerRemoveScreen extends Screen {
    private final List<SavedVillager> allVillagers;
    private final SavedVillager villager;

    public VillagerRemoveScreen(List<SavedVillager> allVillagers, SavedVillager villager) {
        super(Component.literal("Remove Villager"));
        this.allVillagers = allVillagers;
        this.villager = villager;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;

        this.addRenderableWidget(Button.builder(Component.literal("Yes, Remove"), button -> {
            removeVillager();
        }).bounds(centerX - 105, 120, 100, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> {
            this.minecraft.setScreenAndShow(new VillagerDetailScreen(allVillagers, villager));
        }).bounds(centerX + 5, 120, 100, 20).build());
    }

    private void removeVillager() {
        // The command needs a live player connection; without one, the click does nothing.
        if (this.minecraft.player == null || this.minecraft.player.connection == null) {
            return;
        }

        this.minecraft.player.connection.sendCommand("villagerremove " + villager.uuid);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, this.width, this.height, 0xE0101010);

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;

        String title = "Remove Villager?";
        graphics.text(this.font, title, centerX - this.font.width(title) / 2, 40, 0xFFFF7777, true);

        // A null or blank name falls back to the profession, using the same rule as the journal's
        // display name.
        String displayName = villager.name;

        if (displayName == null || displayName.isBlank()) {
            displayName = VillagerJournalScreen.prettyName(villager.profession);
        }

        graphics.text(this.font, displayName, centerX - this.font.width(displayName) / 2, 65, 0xFFFFFFFF, true);

        String position = villager.x + " " + villager.y + " " + villager.z;

        graphics.text(this.font, position, centerX - this.font.width(position) / 2, 80, 0xFFAAAAAA, false);

        String info = "This only removes it from Villager Manager.";
        graphics.text(this.font, info, centerX - this.font.width(info) / 2, 98, 0xFF999999, false);
    }
}
