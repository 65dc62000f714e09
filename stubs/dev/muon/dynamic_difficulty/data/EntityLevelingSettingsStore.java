// Stand-in for Dynamic Difficulty's entity settings store (the mod cannot be had here).
package dev.muon.dynamic_difficulty.data;

import dev.muon.dynamic_difficulty.settings.DimensionLevelingSettings;
import dev.muon.dynamic_difficulty.settings.EntityLevelingSettings;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import org.jetbrains.annotations.Nullable;

public final class EntityLevelingSettingsStore {
    public static @Nullable EntityLevelingSettings get(EntityType<?> type, @Nullable DimensionLevelingSettings dimension) {
        if (dimension == null || dimension.entities() == null) {
            return null;
        }
        return dimension.entities().get(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
    }
}
