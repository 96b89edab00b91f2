/*
 * Registers two clientbound payload types and six player commands for a Fabric server mod, then
 * handles those commands. The save and update commands read the villager behind the player's open
 * trading screen through a mixin accessor, build a SavedVillager snapshot of its position,
 * profession, offers and enchantments, and store it with VillagerStorage keyed by UUID string. The
 * journal, rename and remove commands work on that stored list and push fresh JSON to the client,
 * and after storage changes the set of max-level enchantment ids across all saved trades is
 * re-sent. A separate command finds the villager under the player's gaze, reports its remembered
 * job site and any other villagers sharing it, and draws a particle column above the block.
 */
package com.garrolin;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.garrolin.mixin.MerchantMenuAccessor;
import com.garrolin.network.SavedEnchantmentsPayload;
import com.garrolin.network.VillagerJournalPayload;
import com.garrolin.storage.SavedVillager;
import com.garrolin.storage.VillagerStorage;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric calls onInitialize once at startup; the class keeps no instance state, and every handler
 * is static and reads storage afresh on each call.
 */
public class GarroLin implements ModInitializer {

    public static final String MOD_ID = "garrolin";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Length in blocks that the look-search box is stretched along the player's view; the "within
     * 20 blocks" chat text in findWorkstation repeats this value.
     */
    private static final double SEARCH_DISTANCE = 20.0D;
    // Minimum cosine between the look vector and the direction to a villager
    private static final double MIN_LOOK_DOT = 0.96D;
    /**
     * Half-width of the cube searched around a workstation, so the box is 256 blocks on each side;
     * linked villagers outside it are not counted or listed.
     */
    private static final double LINKED_VILLAGER_SEARCH_RADIUS = 128.0D;

    @Override
    public void onInitialize() {
        // Both payload types are registered for the play phase here, at startup, so that
        // ServerPlayNetworking.send can encode them in the command handlers below.
        PayloadTypeRegistry.clientboundPlay().register(
                VillagerJournalPayload.TYPE,
                VillagerJournalPayload.CODEC
        );

        PayloadTypeRegistry.clientboundPlay().register(
                SavedEnchantmentsPayload.TYPE,
                SavedEnchantmentsPayload.CODEC
        );

        // Each command resolves its source with getPlayerOrException, which throws for a
        // non-player source such as the server console, so every command here works only for
        // players.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(
                    Commands.literal("findworkstation")
                            .executes(context -> findWorkstation(context.getSource().getPlayerOrException()))
            );

            dispatcher.register(
                    Commands.literal("savevillager")
                            .executes(context -> saveVillager(context.getSource().getPlayerOrException()))
            );

            dispatcher.register(
                    Commands.literal("updatevillager")
                            .executes(context -> updateVillagerIfSaved(context.getSource().getPlayerOrException()))
            );

            dispatcher.register(
                    Commands.literal("villagerjournal")
                            .executes(context -> sendVillagerJournal(context.getSource().getPlayerOrException()))
            );

            // The uuid argument is a single word, while the name uses greedyString, so it takes
            // the rest of the input and may contain spaces.
            dispatcher.register(
                    Commands.literal("villagerrename")
                            .then(Commands.argument("uuid", StringArgumentType.word())
                                    .then(Commands.argument("name", StringArgumentType.greedyString())
                                            .executes(context -> renameVillager(
                                                    context.getSource().getPlayerOrException(),
                                                    StringArgumentType.getString(context, "uuid"),
                                                    StringArgumentType.getString(context, "name")
                                            ))))
            );

            dispatcher.register(
                    Commands.literal("villagerremove")
                            .then(Commands.argument("uuid", StringArgumentType.word())
                                    .executes(context -> removeVillager(
                                            context.getSource().getPlayerOrException(),
                                            StringArgumentType.getString(context, "uuid")
                                    )))
            );
        });

        LOGGER.info("Villager Manager loaded!");
    }

    /**
     * Loads the whole stored list for this server and sends it as one JSON string; it always
     * returns 1, including when the list is empty.
     */
    private static int sendVillagerJournal(ServerPlayer player) {

        List<SavedVillager> villagers = VillagerStorage.load(
                player.level().getServer()
        );

        String json = VillagerStorage.toJson(villagers);

        ServerPlayNetworking.send(
                player,
                new VillagerJournalPayload(json)
        );

        return 1;
    }

    /**
     * Reloads storage before sending, so callers that have just written see their change reflected
     * in the list sent to the client.
     */
    private static void sendSavedEnchantments(ServerPlayer player) {

        List<SavedVillager> villagers = VillagerStorage.load(
                player.level().getServer()
        );

        sendSavedEnchantments(player, villagers);
    }

    private static void sendSavedEnchantments(
            ServerPlayer player,
            List<SavedVillager> villagers
    ) {

        // The LinkedHashSet drops duplicate ids and keeps first-seen order; if two saved villagers
        // both offer the same max-level enchantment, its id is sent once.
        Set<String> enchantmentIds = new LinkedHashSet<>();

        // A null list, or null villagers, trades and enchantments inside it, are skipped rather
        // than failing, leaving those entries out of the payload.
        if (villagers != null) {
            for (SavedVillager villager : villagers) {
                if (villager == null || villager.trades == null) {
                    continue;
                }

                for (SavedVillager.SavedTrade trade : villager.trades) {
                    if (trade == null || trade.enchantments == null) {
                        continue;
                    }

                    for (SavedVillager.SavedEnchantment enchantment : trade.enchantments) {
                        if (enchantment == null || !enchantment.max || enchantment.id == null || enchantment.id.isBlank()) {
                            continue;
                        }

                        enchantmentIds.add(enchantment.id);
                    }
                }
            }
        }

        // Ids travel newline-separated in one string; with nothing qualifying, the payload carries
        // an empty string.
        String joined = String.join("\n", enchantmentIds);

        ServerPlayNetworking.send(
                player,
                new SavedEnchantmentsPayload(joined)
        );
    }

    /**
     * Requires an open trading screen with a villager, reports the result in chat, and on success
     * refreshes the client's max-enchantment list.
     */
    private static int saveVillager(ServerPlayer player) {

        Villager villager =
                getOpenTradingVillager(player);

        if (villager == null) {

            player.sendSystemMessage(
                    Component.literal(
                            "No villager trading screen is open."
                    )
            );

            return 0;
        }

        String uuid =
                villager.getUUID().toString();

        // The stored name is looked up before the snapshot is built, so a name set with
        // villagerrename survives re-saving instead of being replaced by the villager's own name.
        String existingCustomName =
                getExistingSavedName(player, uuid);

        SavedVillager saved =
                createSavedVillager(
                        player,
                        villager,
                        existingCustomName
                );

        // A null snapshot and a false result from storage both produce the same failure message
        // and return 0, and only then is nothing sent to the client.
        if (saved == null || !VillagerStorage.saveOrUpdate(
                player.level().getServer(),
                saved
        )) {

            player.sendSystemMessage(
                    Component.literal(
                            "Could not save villager trades."
                    )
            );

            return 0;
        }

        sendSavedEnchantments(player);

        player.sendSystemMessage(
                Component.literal(
                        "Villager saved!\n" +
                                "Profession: " + saved.profession + "\n" +
                                "Position: " +
                                saved.x + " " +
                                saved.y + " " +
                                saved.z + "\n" +
                                "Trades: " + saved.trades.size()
                )
        );

        LOGGER.info(
                "Saved villager {} with {} trades",
                saved.uuid,
                saved.trades.size()
        );

        return 1;
    }

    /**
     * Silent counterpart of saveVillager: it sends no chat messages and only rewrites an entry
     * whose UUID is already stored, so unsaved villagers are never added here.
     */
    private static int updateVillagerIfSaved(ServerPlayer player) {

        Villager villager =
                getOpenTradingVillager(player);

        if (villager == null) {
            return 0;
        }

        String uuid =
                villager.getUUID().toString();

        List<SavedVillager> savedVillagers =
                VillagerStorage.load(
                        player.level().getServer()
                );

        // Sent from the list already loaded, before the UUID lookup, so the client receives the
        // enchantment list even when this villager turns out not to be saved.
        sendSavedEnchantments(player, savedVillagers);

        SavedVillager existing = null;

        // Linear scan on the UUID string; the first matching entry supplies the name kept for the
        // update.
        for (SavedVillager saved : savedVillagers) {
            if (saved.uuid != null && saved.uuid.equals(uuid)) {
                existing = saved;
                break;
            }
        }

        if (existing == null) {
            return 0;
        }

        // The stored name is passed as is; createSavedVillager falls back to the villager's own
        // name when it is null or blank.
        SavedVillager updated =
                createSavedVillager(
                        player,
                        villager,
                        existing.name
                );

        if (updated == null) {
            return 0;
        }

        VillagerStorage.saveOrUpdate(
                player.level().getServer(),
                updated
        );

        // Sent again after the update, so the client's max-enchantment list includes this
        // villager's current trades.
        sendSavedEnchantments(player);

        LOGGER.debug(
                "Auto-updated villager {} with {} trades",
                updated.uuid,
                updated.trades.size()
        );

        return 1;
    }

    /**
     * Returns null unless the player's current container is a MerchantMenu whose trader, read
     * through the mixin accessor, is a Villager; any other Merchant gives null.
     */
    private static Villager getOpenTradingVillager(
            ServerPlayer player
    ) {

        if (!(player.containerMenu instanceof MerchantMenu merchantMenu)) {
            return null;
        }

        Merchant merchant =
                ((MerchantMenuAccessor) merchantMenu)
                        .garrolin$getTrader();

        if (!(merchant instanceof Villager villager)) {
            return null;
        }

        return villager;
    }

    /**
     * Reloads storage and returns the first non-blank name among entries with this UUID, skipping
     * matching entries whose name is blank; null when none has one.
     */
    private static String getExistingSavedName(
            ServerPlayer player,
            String uuid
    ) {

        List<SavedVillager> savedVillagers =
                VillagerStorage.load(
                        player.level().getServer()
                );

        for (SavedVillager saved : savedVillagers) {
            if (saved.uuid == null || !saved.uuid.equals(uuid)) {
                continue;
            }

            if (saved.name != null && !saved.name.isBlank()) {
                return saved.name;
            }
        }

        return null;
    }

    /**
     * Builds the snapshot from the villager entity plus the offer list held by the player's open
     * MerchantMenu; it returns null if the player's container is no longer a MerchantMenu.
     */
    private static SavedVillager createSavedVillager(
            ServerPlayer player,
            Villager villager,
            String existingSavedName
    ) {

        if (!(player.containerMenu instanceof MerchantMenu merchantMenu)) {
            return null;
        }

        SavedVillager saved =
                new SavedVillager();

        saved.uuid =
                villager.getUUID().toString();

        if (existingSavedName != null && !existingSavedName.isBlank()) {
            saved.name = existingSavedName;
        } else {
            saved.name =
                    villager.getName().getString();
        }
        // Coordinates are stored as whole block positions, not the villager's exact entity
        // position.
        BlockPos villagerPos =
                villager.blockPosition();

        saved.x =
                villagerPos.getX();

        saved.y =
                villagerPos.getY();

        saved.z =
                villagerPos.getZ();

        // The dimension is kept as its resource identifier string, in namespace:path form.
        saved.dimension =
                villager.level()
                        .dimension()
                        .identifier()
                        .toString();

        // The profession holder's registry key becomes the stored string; a holder without a key
        // is stored as "unknown".
        saved.profession =
                villager.getVillagerData()
                        .profession()
                        .unwrapKey()
                        .map(key -> key.identifier().toString())
                        .orElse("unknown");

        // One SavedTrade is added per offer, in the order the menu lists them.
        for (MerchantOffer offer :
                merchantMenu.getOffers()) {

            SavedVillager.SavedTrade trade =
                    new SavedVillager.SavedTrade();

            ItemStack costA =
                    offer.getCostA();

            ItemStack costB =
                    offer.getCostB();

            ItemStack result =
                    offer.getResult();

            // getItemId gives an empty string for an empty stack, so an empty first cost is stored
            // as "" with its count.
            trade.costAItem =
                    getItemId(costA);

            trade.costACount =
                    costA.getCount();

            // An absent second cost is stored as "" with count 0, which lets readers tell
            // single-cost trades apart.
            if (costB.isEmpty()) {
                trade.costBItem =
                        "";

                trade.costBCount =
                        0;
            } else {
                trade.costBItem =
                        getItemId(costB);

                trade.costBCount =
                        costB.getCount();
            }

            trade.resultItem =
                    getItemId(result);

            trade.resultCount =
                    result.getCount();

            // getEnchantmentsForCrafting reads the stored enchantments of an enchanted book and
            // the applied enchantments of any other item, so both kinds of result are recorded the
            // same way.
            ItemEnchantments enchantments =
                    EnchantmentHelper
                            .getEnchantmentsForCrafting(result);

            for (Object2IntMap.Entry<Holder<Enchantment>> entry :
                    enchantments.entrySet()) {

                Holder<Enchantment> enchantment =
                        entry.getKey();

                Enchantment value =
                        enchantment.value();

                int level =
                        entry.getIntValue();

                SavedVillager.SavedEnchantment saveEnchant =
                        new SavedVillager.SavedEnchantment();

                // An enchantment holder without a registry key is saved as "unknown"; that id is
                // not blank, so sendSavedEnchantments still includes it when flagged max.
                saveEnchant.id =
                        enchantment.unwrapKey()
                                .map(key -> key.identifier().toString())
                                .orElse("unknown");

                saveEnchant.level =
                        level;

                saveEnchant.maxLevel =
                        value.getMaxLevel();

                // Level 3 with a max of 3 is flagged max, while level 2 is not; only flagged
                // entries reach the client's enchantment list.
                saveEnchant.max =
                        level >= value.getMaxLevel();

                trade.enchantments.add(saveEnchant);
            }

            saved.trades.add(trade);
        }

        return saved;
    }

    /**
     * Trims the name, rejects it if empty, cuts it to 40 characters, and on success resends the
     * journal so the client shows the new name; the UUID string is passed to storage unchecked.
     */
    private static int renameVillager(
            ServerPlayer player,
            String uuid,
            String newName
    ) {

        String cleanedName =
                newName.trim();

        if (cleanedName.isEmpty()) {

            player.sendSystemMessage(
                    Component.literal(
                            "Villager name cannot be empty."
                    )
            );

            return 0;
        }

        // A 45-character name keeps only its first 40 characters, and the chat confirmation shows
        // that shortened form.
        if (cleanedName.length() > 40) {
            cleanedName =
                    cleanedName.substring(0, 40);
        }

        boolean success =
                VillagerStorage.rename(
                        player.level().getServer(),
                        uuid,
                        cleanedName
                );

        if (!success) {

            player.sendSystemMessage(
                    Component.literal(
                            "Saved villager could not be found."
                    )
            );

            return 0;
        }

        player.sendSystemMessage(
                Component.literal(
                        "Villager renamed to " + cleanedName + "."
                )
        );

        sendVillagerJournal(player);

        return 1;
    }

    /**
     * After a successful removal both payloads are resent, so the removed villager's max-level
     * enchantments leave the client list unless another saved villager still offers them.
     */
    private static int removeVillager(
            ServerPlayer player,
            String uuid
    ) {

        boolean success =
                VillagerStorage.remove(
                        player.level().getServer(),
                        uuid
                );

        if (!success) {

            player.sendSystemMessage(
                    Component.literal(
                            "Saved villager could not be found."
                    )
            );

            return 0;
        }

        player.sendSystemMessage(
                Component.literal(
                        "Villager removed from Villager Manager."
                )
        );

        sendSavedEnchantments(player);
        sendVillagerJournal(player);

        return 1;
    }

    /**
     * Returns the item's registry key as a namespace:path string, or an empty string for a null or
     * empty stack.
     */
    private static String getItemId(
            ItemStack stack
    ) {

        if (stack == null || stack.isEmpty()) {
            return "";
        }

        return BuiltInRegistries.ITEM
                .getKey(stack.getItem())
                .toString();
    }

    /**
     * Finds the villager under the player's gaze, reads its JOB_SITE memory, reports the block and
     * any villagers sharing it, then marks the spot with particles; each failing step sends its
     * own message and returns 0.
     */
    private static int findWorkstation(ServerPlayer player) {

        Villager villager =
                getLookedAtVillager(player);

        if (villager == null) {

            player.sendSystemMessage(

                    Component.literal(
                            "No villager found. Look directly at a villager within 20 blocks."
                    )
            );

            return 0;
        }

        Optional<GlobalPos> optionalJobSite =
                villager.getBrain()
                        .getMemory(MemoryModuleType.JOB_SITE);

        if (optionalJobSite.isEmpty()) {

            player.sendSystemMessage(

                    Component.literal(
                            "This villager has no linked workstation."
                    )
            );

            return 0;
        }

        GlobalPos workstationGlobalPos =
                optionalJobSite.get();

        // Sites in another dimension are rejected because the block lookup and particles below use
        // the player's own level.
        if (!workstationGlobalPos.dimension()
                .equals(player.level().dimension())) {

            player.sendSystemMessage(

                    Component.literal(
                            "The villager's remembered workstation is in another dimension."
                    )
            );

            return 0;
        }

        ServerLevel level =
                player.level();

        BlockPos workstationPos =
                workstationGlobalPos.pos();

        // The block is read as it stands now, so if the remembered site has been replaced, the
        // name shown is that of the block occupying it.
        BlockState blockState =
                level.getBlockState(workstationPos);

        String workstationName =
                blockState.getBlock()
                        .getName()
                        .getString();

        // The looked-at villager matches its own job site whenever it is inside the search cube,
        // so the list below appears only when at least two villagers are found sharing the site.
        List<Villager> linkedVillagers =
                findLinkedVillagers(level, workstationGlobalPos);

        StringBuilder message =
                new StringBuilder();

        message.append("Villager: ")
                .append(villager.getName().getString())
                .append("\nWorkstation: ")
                .append(workstationName)
                .append("\nCoordinates: ")
                .append(workstationPos.getX())
                .append(" ")
                .append(workstationPos.getY())
                .append(" ")
                .append(workstationPos.getZ());

        if (linkedVillagers.size() > 1) {

            message.append("\n\nLinked villagers: ")
                    .append(linkedVillagers.size());

            // Entries are numbered from 1 in the nearest-first order that findLinkedVillagers
            // returns.
            for (int index = 0; index < linkedVillagers.size(); index++) {

                Villager linkedVillager =
                        linkedVillagers.get(index);

                BlockPos villagerPos =
                        linkedVillager.blockPosition();

                message.append("\n")
                        .append(index + 1)
                        .append(". ")
                        .append(linkedVillager.getName().getString())
                        .append(" at ")
                        .append(villagerPos.getX())
                        .append(" ")
                        .append(villagerPos.getY())
                        .append(" ")
                        .append(villagerPos.getZ());
            }
        }

        player.sendSystemMessage(

                Component.literal(
                        message.toString()
                )
        );

        spawnMarker(level, workstationPos);

        return 1;
    }

    /**
     * Collects living villagers in a cube around the site whose JOB_SITE memory equals this
     * GlobalPos, comparing both dimension and position, sorted nearest first.
     */
    private static List<Villager> findLinkedVillagers(
            ServerLevel level,
            GlobalPos workstationGlobalPos
    ) {

        BlockPos workstationPos =
                workstationGlobalPos.pos();

        AABB searchBox =
                new AABB(

                        workstationPos.getX()
                                - LINKED_VILLAGER_SEARCH_RADIUS,

                        workstationPos.getY()
                                - LINKED_VILLAGER_SEARCH_RADIUS,

                        workstationPos.getZ()
                                - LINKED_VILLAGER_SEARCH_RADIUS,

                        workstationPos.getX()
                                + LINKED_VILLAGER_SEARCH_RADIUS,

                        workstationPos.getY()
                                + LINKED_VILLAGER_SEARCH_RADIUS,

                        workstationPos.getZ()
                                + LINKED_VILLAGER_SEARCH_RADIUS

                );

        List<Villager> nearbyVillagers =
                level.getEntitiesOfClass(

                        Villager.class,

                        searchBox,

                        Entity::isAlive

                );

        // Sorting uses squared distance to the block's center, 0.5 added on each axis, which gives
        // the same order as true distance without a square root.
        return nearbyVillagers.stream()

                .filter(villager -> {

                    Optional<GlobalPos> otherJobSite =
                            villager.getBrain()
                                    .getMemory(MemoryModuleType.JOB_SITE);

                    return otherJobSite.isPresent()
                            && otherJobSite.get()
                            .equals(workstationGlobalPos);

                })

                .sorted(

                        Comparator.comparingDouble(

                                villager ->

                                        villager.distanceToSqr(

                                                workstationPos.getX() + 0.5D,

                                                workstationPos.getY() + 0.5D,

                                                workstationPos.getZ() + 0.5D

                                        )

                        )

                )

                .toList();
    }

    /**
     * Draws a vertical column of happy-villager particles above the block's center through the
     * level, so it is visible to players nearby and not only the command's sender.
     */
    private static void spawnMarker(

            ServerLevel level,

            BlockPos blockPos

    ) {

        double x =
                blockPos.getX() + 0.5D;

        double z =
                blockPos.getZ() + 0.5D;

        // The loop runs from 0.5 to 12.0 in steps of 0.5, exactly representable in binary, so 12.0
        // is reached and included: 24 heights with 3 particles each, 72 in total.
        for (double y = 0.5D; y <= 12.0D; y += 0.5D) {

            level.sendParticles(

                    ParticleTypes.HAPPY_VILLAGER,

                    x,

                    blockPos.getY() + y,

                    z,

                    3,

                    0.12D,

                    0.12D,

                    0.12D,

                    0.0D

            );

        }

    }

    /**
     * The search box is the player's bounding box stretched 20 blocks along the look vector and
     * grown by 1.5 blocks; candidates must be alive, in line of sight and inside the view cone,
     * and the nearest to the player is returned.
     */
    private static Villager getLookedAtVillager(
            ServerPlayer player
    ) {

        Vec3 eyePosition =
                player.getEyePosition();

        Vec3 lookDirection =
                player.getLookAngle();

        AABB searchBox =
                player.getBoundingBox()

                        .expandTowards(
                                lookDirection.scale(SEARCH_DISTANCE)
                        )

                        .inflate(1.5D);

        List<Villager> villagers =
                player.level().getEntitiesOfClass(
                        Villager.class,
                        searchBox,
                        Entity::isAlive
                );

        return villagers.stream()

                .filter(player::hasLineOfSight)

                .filter(villager -> {

                    // Both vectors are unit length, so the dot product is the cosine of the angle
                    // between them; 0.96 allows about 16 degrees. A villager 10 blocks ahead and 3
                    // to the side gives 10/10.44, about 0.958, and is rejected, while 2 to the
                    // side gives about 0.981 and passes.
                    Vec3 villagerDirection =
                            villager.getBoundingBox()
                                    .getCenter()
                                    .subtract(eyePosition)
                                    .normalize();

                    return lookDirection.dot(
                            villagerDirection
                    ) >= MIN_LOOK_DOT;

                })

                .min(

                        Comparator.comparingDouble(
                                player::distanceToSqr
                        )

                )

                .orElse(null);
    }
}
