// Stand-in for Minecraft's Entity: a box of a given size at a position in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final ServerLevel level;
    private final UUID uuid;
    private final Vec3 position;
    private final double width;
    private final double height;
    private boolean alive = true;

    /**
     * Places the entity in the level at x y z, the middle of its feet.
     */
    protected Entity(ServerLevel level, UUID uuid, double x, double y, double z, double width, double height) {
        this.level = level;
        this.uuid = uuid;
        this.position = new Vec3(x, y, z);
        this.width = width;
        this.height = height;
        // Unlike Minecraft, building an entity here adds it to its level, which Minecraft leaves
        // to a separate addFreshEntity call.
        level.addFreshEntity(this);
    }

    public abstract Component getName();

    public UUID getUUID() {
        return uuid;
    }

    public ServerLevel level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x(), position.y(), position.z());
    }

    public AABB getBoundingBox() {
        double half = width / 2.0D;
        return new AABB(position.x() - half, position.y(), position.z() - half,
                position.x() + half, position.y() + height, position.z() + half);
    }

    public boolean isAlive() {
        return alive;
    }

    public void discard() {
        // This only clears the flag, and the entity stays in its level's list, whereas Minecraft
        // removes a discarded entity from its level.
        alive = false;
    }

    public double distanceToSqr(Entity entity) {
        return distanceToSqr(entity.position.x(), entity.position.y(), entity.position.z());
    }

    public double distanceToSqr(double x, double y, double z) {
        Vec3 difference = position.subtract(new Vec3(x, y, z));
        return difference.dot(difference);
    }
}
