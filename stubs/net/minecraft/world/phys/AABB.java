// Stand-in for Minecraft's AABB: a box along the axes.
package net.minecraft.world.phys;

/**
 * Unlike Minecraft, doesn't sort corners; min must not exceed max.
 */
public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    /**
     * Stretches the box on the side each part of the vector points to.
     */
    public AABB expandTowards(Vec3 vector) {
        return new AABB(
                minX + Math.min(vector.x(), 0.0D), minY + Math.min(vector.y(), 0.0D), minZ + Math.min(vector.z(), 0.0D),
                maxX + Math.max(vector.x(), 0.0D), maxY + Math.max(vector.y(), 0.0D), maxZ + Math.max(vector.z(), 0.0D));
    }

    public AABB inflate(double amount) {
        return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }

    public Vec3 getCenter() {
        return new Vec3((minX + maxX) / 2.0D, (minY + maxY) / 2.0D, (minZ + maxZ) / 2.0D);
    }

    public boolean intersects(AABB other) {
        return minX < other.maxX && maxX > other.minX
                && minY < other.maxY && maxY > other.minY
                && minZ < other.maxZ && maxZ > other.minZ;
    }
}
