/*
 * Lets the user type a new name for one saved villager in a box that starts with the current name
 * and holds at most 40 characters. Save trims the text and sends "villagerrename", the uuid and
 * the name as a chat command through the player's connection. Cancel opens the detail screen again
 * with the same list and villager.
 */
package com.garrolin.client;

import com.garrolin.storage.SavedVillager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VillagerRenameScreen extends Screen {
    private final List<SavedVillager> allVillagers;
    private final SavedVillager villager;
    private EditBox nameBox;

    public VillagerRenameScreen(List<SavedVillager> allVillagers, SavedVillager villager) {
        super(Component.literal("Rename Villager"));
        this.allVillagers = allVillagers;
        this.villager = villager;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;

        nameBox = new EditBox(this.font, centerX - 120, 85, 240, 20, Component.literal("Villager Name"));
        nameBox.setMaxLength(40);
        // With no current name, the box starts empty.
        if (villager.name != null) nameBox.setValue(villager.name);

        this.addRenderableWidget(nameBox);

        this.addRenderableWidget(Button.builder(Component.literal("Save"), button -> {
            saveName();
        }).bounds(centerX - 105, 120, 100, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> {
            this.minecraft.setScreenAndShow(new VillagerDetailScreen(allVillagers, villager));
        }).bounds(centerX + 5, 120, 100, 20).build());
    }

    private void saveName() {
        // Trimming means a name made only of spaces counts as empty and is not sent.
        String value = nameBox.getValue().trim();

        if (value.isEmpty()) return;
        if (this.minecraft.player == null || this.minecraft.player.connection == null) return;

        // The name is added after the uuid as it was typed, inner spaces included.
        this.minecraft.player.connection.sendCommand("villagerrename " + villager.uuid + " " + value);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, this.width, this.height, 0xE0101010);

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;

        String title = "Rename Villager";
        graphics.text(this.font, title, centerX - this.font.width(title) / 2, 35, 0xFFFFFFFF, true);

        // The profession and coordinates are shown so it is clear which villager is being renamed,
        // even when the box is empty.
        String info = VillagerJournalScreen.prettyName(villager.profession) + " at " + villager.x + " " + villager.y + " " + villager.z;
        graphics.text(this.font, info, centerX - this.font.width(info) / 2, 55, 0xFFAAAAAA, false);

        graphics.text(this.font, "Name:", centerX - 120, 73, 0xFFE0E0E0, false);
    }
}
