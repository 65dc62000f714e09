package com.selberio.bosschecklistadditions.core;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * The optional dungeon difficulty integration: determines the zone of a boss
 * and applies that zone to the entity.
 */
public interface DungeonScaler {
    /**
     * @param entity        the boss entity
     * @param level         the level it is created in
     * @param entityId      entity id
     * @param dimension     dimension the boss lies in
     * @param packLocation  where the boss lies within the dimension, if known
     * @return the determined boss zone, or {@code null} if none could be determined
     */
    @Nullable DungeonResult applyTo(
            LivingEntity entity,
            ServerLevel level,
            ResourceLocation entityId,
            ResourceLocation dimension,
            @Nullable BossPackData.Location packLocation
    );
}
