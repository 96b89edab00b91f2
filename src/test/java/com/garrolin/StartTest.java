/*
 * Starts the game on a temporary world folder through Minecraft.start, which runs the entrypoints
 * named in fabric.mod.json, then checks what they registered on the server's dispatcher and in the
 * key mapping list.
 */
package com.garrolin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void startingTheHostThroughFabricModJsonRegistersTheCommandsAndKeys(@TempDir Path world) {
        Minecraft minecraft = Minecraft.start(world);

        // List equality, so all six literals must appear in this registration order with no extra
        // roots.
        assertEquals(
                List.of("findworkstation", "savevillager", "updatevillager", "villagerjournal", "villagerrename", "villagerremove"),
                minecraft.server.getDispatcher().getRoots().stream().map(LiteralArgumentBuilder::getLiteral).toList());
        // Collectors.toMap throws on a repeated mapping name, and Map equality ignores order but
        // fails on any mapping beyond these two.
        assertEquals(
                Map.of("key.garrolin.find_workstation", InputConstants.KEY_G, "key.garrolin.open_journal", InputConstants.KEY_L),
                KeyMapping.ALL.stream().collect(Collectors.toMap(KeyMapping::getName, KeyMapping::getKey)));
    }
}
