// Stand-in for Dynamic Difficulty's mod class (the mod cannot be had here): levels entities as they spawn.
package dev.muon.dynamic_difficulty;

import dev.muon.dynamic_difficulty.api.LevelingAPI;
import dev.muon.dynamic_difficulty.data.DimensionLevelingSettingsStore;
import dev.muon.dynamic_difficulty.data.EntityLevelingSettingsStore;
import dev.muon.dynamic_difficulty.settings.DimensionLevelingSettings;
import dev.muon.dynamic_difficulty.settings.EntityLevelingSettings;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public final class DynamicDifficulty {
    public DynamicDifficulty() {
        NeoForge.EVENT_BUS.addListener(DynamicDifficulty::onJoin);
    }

    /** An entity spawned in the world gets its starting level, or else the dimension's location level. */
    private static void onJoin(EntityJoinLevelEvent event) {
        if (event.loadedFromDisk() || !(event.getEntity() instanceof LivingEntity entity)
                || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        DimensionLevelingSettings dimension = DimensionLevelingSettingsStore.get(level);
        if (dimension == null) {
            return;
        }
        EntityLevelingSettings settings = EntityLevelingSettingsStore.get(entity.getType(), dimension);
        int value = settings != null ? settings.startingLevel() : dimension.locationLevel();
        if (value > 0) {
            LevelingAPI.setAndUpdateLevel(entity, value);
        }
    }
}
