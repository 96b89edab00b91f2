// Stand-in for Minecraft's ClientPacketListener: sends the client's commands to the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /**
     * Runs the command, written without its slash, as this client's player on the server.
     */
    public void sendCommand(String command) {
        // Runs at once on the server, unlike the real listener, which sends the command as a
        // packet.
        serverPlayer.level().getServer().performCommand(serverPlayer, command);
    }
}
