/*
 * Connects Dynamic Difficulty leveling to the LevelScaler interface: levelRange finds the entity's
 * leveling settings under the current dimension's settings and returns its level bounds, and
 * applyLevel passes a chosen level to the mod's API.
 */
package com.selberio.bosschecklistadditions.core.compat;

import com.selberio.bosschecklistadditions.core.LevelScaler;

import dev.muon.dynamic_difficulty.api.LevelingAPI;
import dev.muon.dynamic_difficulty.data.DimensionLevelingSettingsStore;
import dev.muon.dynamic_difficulty.data.EntityLevelingSettingsStore;
import dev.muon.dynamic_difficulty.settings.EntityLevelingSettings;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Applies Dynamic Difficulty's per-dimension and per-entity leveling settings to a boss whose dimension and type have configured leveling settings.
 */
public final class DynamicDifficultyScaler implements LevelScaler {

    @Override
    public @Nullable int[] levelRange(EntityType<?> type, ServerLevel level) {
        EntityLevelingSettings settings = EntityLevelingSettingsStore.get(type, DimensionLevelingSettingsStore.get(level));
        // Null means the type has no leveling settings in this dimension; otherwise the array
        // holds the starting level followed by the maximum level.
        return settings == null ? null : new int[]{settings.startingLevel(), settings.maxLevel()};
    }

    @Override
    public void applyLevel(LivingEntity boss, int level) {
        // The level is handed to Dynamic Difficulty unchanged, with no check here that it lies
        // within levelRange.
        LevelingAPI.setAndUpdateLevel(boss, level);
    }
}
