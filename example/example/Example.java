// Plays the game's part for the stand-in host: starts it with the mod, builds a scene and turns input lines into a player's actions.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * Input, one action a line: "/command", "look X Y Z", "trade NAME", "close", "key G", "click X Y",
 * "type TEXT", "scroll N". After each line it prints the new chat, the particle bursts and the open
 * screen's frame.
 */
public class Example {
    /**
     * Shared job site of anna and bert; carl remembers the same coordinates but in the nether, so
     * only the dimension tells them apart.
     */
    public static final BlockPos LECTERN = new BlockPos(2, 64, 8);

    /**
     * Only enchantments built with doublePrice true carry this tag; here that is mending alone.
     */
    private static final TagKey<Enchantment> DOUBLE_TRADE_PRICE =
            TagKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("double_trade_price"));
    /**
     * The max levels set what counts as a max-level book: sharpness offered at III against a max
     * of 5 stays below it.
     */
    private static final Holder<Enchantment> MENDING = enchantment("mending", 1, true);
    private static final Holder<Enchantment> EFFICIENCY = enchantment("efficiency", 5, false);
    private static final Holder<Enchantment> PROTECTION = enchantment("protection", 4, false);
    private static final Holder<Enchantment> SHARPNESS = enchantment("sharpness", 5, false);
    private static final Holder<Enchantment> FEATHER_FALLING = enchantment("feather_falling", 4, false);
    private static final Holder<Enchantment> SILK_TOUCH = enchantment("silk_touch", 1, false);
    private static final Holder<Enchantment> UNBREAKING = enchantment("unbreaking", 3, false);
    private static final Holder<Enchantment> FIRE_PROTECTION = enchantment("fire_protection", 4, false);

    public static void main(String[] args) throws Exception {
        // With no argument the world folder is relative to the working directory.
        Path world = Path.of(args.length > 0 ? args[0] : "run/world");
        Minecraft minecraft = Minecraft.start(world);
        Map<String, Villager> villagers = buildScene(minecraft);
        ServerLevel overworld = minecraft.serverPlayer.level();

        System.out.println("World " + world.toAbsolutePath().normalize() + "; the player stands at 0.5 64 0.5 looking south (+z).");
        System.out.println("Lectern at 2 64 8; stone at -3 64 0 and -3 65 0. Villagers (trade NAME, look X Y Z):");

        for (Map.Entry<String, Villager> entry : villagers.entrySet()) {
            Villager villager = entry.getValue();
            System.out.printf("  %s: %s at %s %s %s, uuid %s%n", entry.getKey(), villager.getName().getString(),
                    villager.position().x(), villager.position().y(), villager.position().z(), villager.getUUID());
        }

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int chatSeen = 0;
        int particlesSeen = 0;
        String line;

        while ((line = input.readLine()) != null) {
            System.out.println("> " + line);
            // The limit of 2 keeps every space after the first word, so "type" receives its text
            // whole; numbers splits the trimmed rest on runs of spaces.
            String[] words = line.split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            String[] numbers = rest.trim().split(" +");

            // Checked before any word, so a line starting with "/" always goes out as a command.
            if (line.startsWith("/")) {
                minecraft.player.connection.sendCommand(line.substring(1));
            } else if (words[0].equals("look")) {
                minecraft.serverPlayer.lookAt(Double.parseDouble(numbers[0]), Double.parseDouble(numbers[1]), Double.parseDouble(numbers[2]));
            } else if (words[0].equals("trade") && villagers.containsKey(rest)) {
                minecraft.openTrade(villagers.get(rest));
            } else if (words[0].equals("close")) {
                minecraft.closeScreen();
            } else if (words[0].equals("key") && !rest.isEmpty()) {
                // Only the first character is used, upper-cased: "key g" and "key gx" both press
                // 'G'.
                minecraft.pressKey(rest.toUpperCase().charAt(0));
            } else if (words[0].equals("click")) {
                minecraft.click(Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]));
            } else if (words[0].equals("type")) {
                minecraft.type(rest);
            } else if (words[0].equals("scroll")) {
                minecraft.scroll(Integer.parseInt(numbers[0]));
            } else {
                System.out.println("Not understood. Villagers: " + villagers.keySet());
            }

            // chatSeen and particlesSeen index into lists kept across lines, so each line prints
            // only what was added since the previous one.
            List<String> chat = minecraft.serverPlayer.chat;
            for (; chatSeen < chat.size(); chatSeen++) {
                // Prefixes every line of a multi-line message, not just the first.
                System.out.println("[chat] " + chat.get(chatSeen).replace("\n", "\n[chat] "));
            }

            for (; particlesSeen < overworld.particles.size(); particlesSeen++) {
                System.out.println("[particles] " + overworld.particles.get(particlesSeen));
            }

            if (minecraft.screen != null) {
                System.out.println("[screen] " + minecraft.screen.getClass().getSimpleName());
                minecraft.frame().forEach(element -> System.out.println("  " + element));
            }
        }
    }

    /**
     * Two librarians share the lectern; one villager's job site is in the nether, one has none, one
     * stands 25 blocks away and one behind stone. Returned by name.
     */
    public static Map<String, Villager> buildScene(Minecraft minecraft) {
        ServerLevel overworld = minecraft.serverPlayer.level();
        overworld.setBlockAndUpdate(LECTERN, Blocks.LECTERN.defaultBlockState());
        overworld.setBlockAndUpdate(new BlockPos(-3, 64, 0), Blocks.STONE.defaultBlockState());
        overworld.setBlockAndUpdate(new BlockPos(-3, 65, 0), Blocks.STONE.defaultBlockState());

        Map<String, Villager> villagers = new LinkedHashMap<>();
        Villager anna = villager(villagers, overworld, "anna", "librarian", 1.5D, 6.5D);
        anna.getBrain().setMemory(MemoryModuleType.JOB_SITE, new GlobalPos(Level.OVERWORLD, LECTERN));
        // Offer order fixes the trade row indices the tests use: 0 paper, 1 mending, 2 efficiency,
        // 3 protection, 4 sharpness, 5 bookshelf, 6 book, 7 feather falling, 8 silk touch; nine
        // trades in all.
        anna.getOffers().add(new MerchantOffer(new ItemStack(Items.PAPER, 24), ItemStack.EMPTY, new ItemStack(Items.EMERALD)));
        anna.getOffers().add(book(MENDING, 1, 10));
        MerchantOffer efficiency = book(EFFICIENCY, 5, 17);
        // Base price 17 with a difference of -4 is saved as 13 emeralds.
        efficiency.setSpecialPriceDiff(-4);
        anna.getOffers().add(efficiency);
        anna.getOffers().add(book(PROTECTION, 4, 30));
        // Level III of a max of 5, so this is the one enchanted book of anna's that is not max
        // level.
        anna.getOffers().add(book(SHARPNESS, 3, 20));
        anna.getOffers().add(new MerchantOffer(new ItemStack(Items.EMERALD, 9), ItemStack.EMPTY, new ItemStack(Items.BOOKSHELF)));
        anna.getOffers().add(new MerchantOffer(new ItemStack(Items.BOOK, 4), ItemStack.EMPTY, new ItemStack(Items.EMERALD)));
        anna.getOffers().add(book(FEATHER_FALLING, 4, 23));
        anna.getOffers().add(book(SILK_TOUCH, 1, 5));

        // Stands at 6.5 9.5, shown by the tests as position 6 64 9.
        Villager bert = villager(villagers, overworld, "bert", "librarian", 6.5D, 9.5D);
        bert.getBrain().setMemory(MemoryModuleType.JOB_SITE, new GlobalPos(Level.OVERWORLD, LECTERN));
        bert.getOffers().add(new MerchantOffer(new ItemStack(Items.PAPER, 24), ItemStack.EMPTY, new ItemStack(Items.EMERALD)));
        bert.getOffers().add(book(UNBREAKING, 3, 11));
        bert.getOffers().add(book(MENDING, 1, 38));
        bert.getOffers().add(book(FIRE_PROTECTION, 4, 40));

        Villager carl = villager(villagers, overworld, "carl", "cleric", -3.5D, 6.5D);
        // Same coordinates as the lectern but in the nether, so findworkstation reports another
        // dimension.
        carl.getBrain().setMemory(MemoryModuleType.JOB_SITE, new GlobalPos(Level.NETHER, LECTERN));
        // Given no job site memory at all.
        villager(villagers, overworld, "dora", "farmer", 6.5D, 3.5D);
        // About 25.6 blocks from the player at 0.5 0.5 (dx -20, dz -16), beyond the 20-block reach
        // the tests expect.
        villager(villagers, overworld, "erik", "librarian", -19.5D, -15.5D);
        // West of the player, with the two stone blocks at x -3 between them at eye height.
        villager(villagers, overworld, "finn", "librarian", -6.5D, 0.5D);
        return villagers;
    }

    private static Villager villager(Map<String, Villager> villagers, ServerLevel level, String name, String profession, double x, double z) {
        // Upper-cases only the first letter: "librarian" becomes "Librarian". profession must not
        // be empty.
        String professionName = Character.toUpperCase(profession.charAt(0)) + profession.substring(1);
        Holder<VillagerProfession> holder = new Holder<>(new ResourceKey<>(Identifier.withDefaultNamespace(profession)),
                new VillagerProfession(Component.literal(professionName)), Set.of());
        // The UUID comes from the name alone, so tests can recompute it with uuidOf; every
        // villager stands at y 64.
        Villager villager = new Villager(level, uuidOf(name), x, 64.0D, z, holder);
        villagers.put(name, villager);
        return villager;
    }

    public static UUID uuidOf(String villagerName) {
        // Name-based UUID: the same name gives the same UUID in every run.
        return UUID.nameUUIDFromBytes(villagerName.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Emeralds and a book for an enchanted book.
     */
    private static MerchantOffer book(Holder<Enchantment> enchantment, int level, int emeralds) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.enchant(enchantment, level);
        // The plain book is the second cost, after the emeralds.
        return new MerchantOffer(new ItemStack(Items.EMERALD, emeralds), new ItemStack(Items.BOOK), book);
    }

    private static Holder<Enchantment> enchantment(String id, int maxLevel, boolean doublePrice) {
        // Tagged ones get DOUBLE_TRADE_PRICE; all others get no tags.
        return new Holder<>(new ResourceKey<>(Identifier.withDefaultNamespace(id)), new Enchantment(maxLevel),
                doublePrice ? Set.of(DOUBLE_TRADE_PRICE) : Set.of());
    }
}
