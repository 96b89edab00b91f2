/*
 * Stores a JSON array of SavedVillager entries in garrolin/villagers.json under the world root.
 * saveOrUpdate, rename and remove all start from load, change the returned list in memory and hand
 * the whole list to saveAll. Entries are matched by uuid. toJson and fromJson use the same Gson
 * setup to convert a list to text and back without touching disk.
 */
package com.garrolin.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrolin.GarroLin;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class VillagerStorage {
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    private static Path getFile(MinecraftServer server) {
        Path folder = server.getWorldPath(LevelResource.ROOT).resolve("garrolin");

        try {
            // A failure here is only logged and the path is still returned. The later read or
            // write then fails and is handled there.
            Files.createDirectories(folder);
        } catch (IOException e) {
            GarroLin.LOGGER.error("Could not create Villager Manager storage folder", e);
        }

        return folder.resolve("villagers.json");
    }

    public static List<SavedVillager> load(MinecraftServer server) {
        Path file = getFile(server);

        // A missing file gives an empty, modifiable list and logs nothing.
        if (!Files.exists(file)) {
            return new ArrayList<>();
        }

        try (Reader reader = Files.newBufferedReader(file)) {
            SavedVillager[] villagers = GSON.fromJson(reader, SavedVillager[].class);

            // Gson yields null for a file with no JSON value, so that also becomes an empty list.
            if (villagers == null) {
                return new ArrayList<>();
            }

            // Arrays.asList is fixed-size, so it is copied into an ArrayList that callers can add
            // to and remove from.
            return new ArrayList<>(Arrays.asList(villagers));
        } catch (Exception e) {
            GarroLin.LOGGER.error("Could not load villagers.json", e);
            return new ArrayList<>();
        }
    }

    /**
     * Every change reloads the file, edits and rewrites it, so nothing is cached between calls.
     * Returns false, writing nothing, when the file is there but cannot be read.
     */
    public static boolean saveOrUpdate(MinecraftServer server, SavedVillager villager) {
        List<SavedVillager> villagers = load(server);

        Path file = getFile(server);

        // load gives an empty list for an unreadable file too; such a file is kept, not rewritten
        // with this villager alone.
        if (villagers.isEmpty() && Files.exists(file)) {
            // Parsing again separates an empty array, which parses without error, from a broken
            // file that throws here.
            try {
                GSON.fromJson(Files.readString(file), SavedVillager[].class);
            } catch (Exception e) {
                return false;
            }
        }

        boolean updated = false;

        for (int i = 0; i < villagers.size(); i++) {
            SavedVillager existing = villagers.get(i);

            // Only the first entry with a matching uuid is replaced, and it keeps its place in the
            // list. A villager with a null uuid never matches and is appended.
            if (existing.uuid != null && existing.uuid.equals(villager.uuid)) {
                villagers.set(i, villager);
                updated = true;
                break;
            }
        }

        if (!updated) {
            villagers.add(villager);
        }

        // saveAll logs a failed write and does not pass it back, so true is returned either way.
        saveAll(server, villagers);
        return true;
    }

    /**
     * Renames the first matching entry and writes the file. Returns false, with no write, when no
     * uuid matches, which includes an unreadable file.
     */
    public static boolean rename(MinecraftServer server, String uuid, String newName) {
        List<SavedVillager> villagers = load(server);

        for (SavedVillager villager : villagers) {
            if (villager.uuid != null && villager.uuid.equals(uuid)) {
                villager.name = newName;
                saveAll(server, villagers);
                return true;
            }
        }

        return false;
    }

    public static boolean remove(MinecraftServer server, String uuid) {
        List<SavedVillager> villagers = load(server);
        // Drops every entry with this uuid, duplicates included. The file is rewritten only if at
        // least one entry was removed.
        boolean removed = villagers.removeIf(villager ->
                villager.uuid != null && villager.uuid.equals(uuid)
        );

        if (removed) {
            saveAll(server, villagers);
        }

        return removed;
    }


    private static void saveAll(MinecraftServer server, List<SavedVillager> villagers) {
        Path file = getFile(server);

        // newBufferedWriter truncates an existing file, so the new array fully replaces the old
        // contents.
        try (Writer writer = Files.newBufferedWriter(file)) {
            GSON.toJson(villagers, writer);
        } catch (IOException e) {
            GarroLin.LOGGER.error("Could not save villagers.json", e);
        }
    }

    /**
     * Uses the same pretty-printed form as the file and does no disk access.
     */
    public static String toJson(List<SavedVillager> villagers) {
        return GSON.toJson(villagers);
    }

    /**
     * Handles a string the way load handles the file: no JSON value or a parse error gives an
     * empty modifiable list, and a parse error is logged.
     */
    public static List<SavedVillager> fromJson(String json) {
        try {
            SavedVillager[] villagers = GSON.fromJson(json, SavedVillager[].class);

            if (villagers == null) {
                return new ArrayList<>();
            }

            return new ArrayList<>(Arrays.asList(villagers));
        } catch (Exception e) {
            GarroLin.LOGGER.error("Could not parse villager journal JSON", e);
            return new ArrayList<>();
        }
    }
}
