// Stand-in for Minecraft's ServerPlayer: the player on the server, with its chat, look, open menu and connection.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Entity {
    /**
     * Every system message sent to this player, in order.
     */
    public final List<String> chat = new ArrayList<>();

    public AbstractContainerMenu containerMenu;

    /**
     * Takes each payload the server sends to this player's client.
     */
    public Consumer<CustomPacketPayload> connection;

    private Vec3 lookAngle = new Vec3(0.0D, 0.0D, 1.0D);

    public ServerPlayer(ServerLevel level, UUID uuid, double x, double y, double z) {
        super(level, uuid, x, y, z, 0.6D, 1.8D);
    }

    @Override
    public Component getName() {
        // Fixed here. The real player's name is its profile name.
        return Component.literal("Player");
    }

    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
    }

    public Vec3 getEyePosition() {
        return position().add(new Vec3(0.0D, 1.62D, 0.0D));
    }

    public Vec3 getLookAngle() {
        return lookAngle;
    }

    /**
     * Turns the player's eyes towards a point.
     */
    public void lookAt(double x, double y, double z) {
        lookAngle = new Vec3(x, y, z).subtract(getEyePosition()).normalize();
    }

    /**
     * False when a block other than air stands on the line from the eyes to the entity's centre.
     */
    public boolean hasLineOfSight(Entity entity) {
        // Any non-air block blocks here. The real check traces collision shapes and fails beyond
        // 128 blocks.
        Vec3 eyes = getEyePosition();
        Vec3 line = entity.getBoundingBox().getCenter().subtract(eyes);
        int steps = (int) Math.ceil(line.length() * 10.0D);

        for (int step = 1; step < steps; step++) {
            Vec3 point = eyes.add(line.scale((double) step / steps));

            if (!level().getBlockState(BlockPos.containing(point.x(), point.y(), point.z())).isAir()) {
                return false;
            }
        }

        return true;
    }
}
