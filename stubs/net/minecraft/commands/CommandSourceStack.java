// Stand-in for Minecraft's CommandSourceStack: who runs a command; in the host always a player.
package net.minecraft.commands;

import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayerOrException() {
        // Never throws here. The real method throws when the source is no player.
        return player;
    }
}
