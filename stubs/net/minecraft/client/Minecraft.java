// Stand-in for Minecraft's client (the game itself): one window, one player, an integrated server beside it.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.level.Level;

public class Minecraft {
    /**
     * The window in scaled pixels: 1920 x 1080 at GUI scale 2.
     */
    public static final int WIDTH = 960;
    public static final int HEIGHT = 540;

    public final MinecraftServer server;
    /**
     * The integrated server's side of this client's player.
     */
    public final ServerPlayer serverPlayer;
    public final LocalPlayer player;
    public final Font font = new Font();
    /**
     * Every payload that arrived from the server, in order.
     */
    public final List<CustomPacketPayload> received = new ArrayList<>();
    public Screen screen;

    private int mouseX = -1;
    private int mouseY = -1;

    private Minecraft(MinecraftServer server) {
        this.server = server;
        this.serverPlayer = new ServerPlayer(server.getLevel(Level.OVERWORLD),
                UUID.nameUUIDFromBytes("Player".getBytes()), 0.5D, 64.0D, 0.5D);
        this.player = new LocalPlayer(new ClientPacketListener(serverPlayer));
        serverPlayer.connection = payload -> {
            received.add(payload);
            ClientPlayNetworking.receive(this, payload);
        };
    }

    /**
     * Loads the mods (once per JVM), then starts an integrated server on the world folder with the
     * player standing at 0.5 64 0.5, looking south (+z).
     */
    public static Minecraft start(Path worldFolder) {
        FabricLoader.launch();
        return new Minecraft(new MinecraftServer(worldFolder));
    }

    /**
     * Shows the screen (null for none): its init runs with the window size, then AFTER_INIT fires.
     */
    public void setScreenAndShow(Screen screen) {
        // The previous screen gets no removed call here, unlike in Minecraft's setScreen.
        this.screen = screen;

        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
            ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, WIDTH, HEIGHT);
        }
    }

    public void openTrade(Villager villager) {
        MerchantMenu menu = new MerchantMenu(villager);
        serverPlayer.containerMenu = menu;
        setScreenAndShow(new MerchantScreen(menu, villager.getName()));
    }

    public void closeScreen() {
        serverPlayer.containerMenu = null;
        setScreenAndShow(null);
    }

    /**
     * With no screen open the key clicks the mappings bound to it; then one client tick runs.
     */
    public void pressKey(int key) {
        if (screen == null) {
            KeyMapping.click(key);
        }

        tick();
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void click(int x, int y) {
        mouseX = x;
        mouseY = y;

        if (screen != null) {
            screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
        }
    }

    public void type(String text) {
        for (char character : text.toCharArray()) {
            if (screen != null) {
                screen.charTyped(character);
            }
        }
    }

    public void scroll(int rows) {
        if (screen instanceof MerchantScreen merchantScreen) {
            merchantScreen.scroll(rows);
        }
    }

    /**
     * The open screen's frame, then its after-extract listeners, with the mouse where it last clicked.
     */
    public List<String> frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();

        if (screen != null) {
            screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
            ScreenEvents.afterExtract(screen).invoker().afterExtract(screen, graphics, mouseX, mouseY, 0.0F);
        }

        return graphics.recorded;
    }
}
