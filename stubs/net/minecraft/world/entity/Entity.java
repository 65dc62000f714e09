// Stand-in for Minecraft's Entity (the game cannot be had here): type, level, position and box.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private double x;
    private double y;
    private double z;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    /**
     * This only sets the flag, while the game's discard also takes the entity out of its level
     * through the level callback.
     */
    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void moveTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public float getPickRadius() {
        return 0;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + 0.85 * type.getHeight(), z);
    }

    /** Nothing turns an entity here: every one looks along +Z. */
    public Vec3 getViewVector(float partialTicks) {
        return new Vec3(0, 0, 1);
    }

    public boolean isSpectator() {
        return false;
    }
}
