package com.garrolin;

import example.Example;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.npc.villager.Villager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the host with the mod on a new world folder and builds the example's scene.
 */
abstract class InGameTest {
    /**
     * A new folder per test, so saved villagers never carry over between tests.
     */
    @TempDir
    Path world;
    Minecraft minecraft;
    Map<String, Villager> villagers;

    @BeforeEach
    void startGame() {
        minecraft = Minecraft.start(world);
        villagers = Example.buildScene(minecraft);
    }

    /**
     * Sends a command as the player's chat; returns the chat lines it caused, joined.
     */
    String send(String command) {
        List<String> chat = minecraft.serverPlayer.chat;
        int before = chat.size();
        minecraft.player.connection.sendCommand(command);
        // Only the lines this command added; an empty string when it added none.
        return String.join("\n", chat.subList(before, chat.size()));
    }

    void saveVillager(String name) {
        minecraft.openTrade(villagers.get(name));
        send("savevillager");
        // Closed so the next command or trade opens without a trade screen still up.
        minecraft.closeScreen();
    }

    static String uuid(String name) {
        return Example.uuidOf(name).toString();
    }

    <T> T lastReceived(Class<T> type) {
        // The last payload of the type received, or null if none was.
        return minecraft.received.stream().filter(type::isInstance).map(type::cast).reduce((first, second) -> second).orElse(null);
    }
}
