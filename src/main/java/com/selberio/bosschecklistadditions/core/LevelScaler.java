package com.selberio.bosschecklistadditions.core;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * The optional level integration: determines the level range of a boss
 * and applies a level to the entity.
 */
public interface LevelScaler {
    /**
     * @return inclusive {minimum, maximum} level, or {@code null} if the entity type has no level
     */
    @Nullable int[] levelRange(EntityType<?> type, ServerLevel level);

    /**
     * Applies the given level to the entity.
     */
    void applyLevel(LivingEntity entity, int level);
}
