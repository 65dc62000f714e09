// Stand-in for Dynamic Difficulty's mod class (the mod cannot be had here): levels entities as they spawn.
package dev.muon.dynamic_difficulty;

import dev.muon.dynamic_difficulty.api.LevelingAPI;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public final class DynamicDifficulty {
    public DynamicDifficulty() {
        NeoForge.EVENT_BUS.addListener((EntityJoinLevelEvent event) -> {
            if (!event.loadedFromDisk() && event.getEntity() instanceof LivingEntity entity
                    && event.getLevel() instanceof ServerLevel level) {
                LevelingAPI.onSpawn(entity, level);
            }
        });
    }
}
