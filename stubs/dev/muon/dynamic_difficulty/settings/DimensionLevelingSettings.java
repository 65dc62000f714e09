// Stand-in for Dynamic Difficulty's per-dimension leveling settings (the mod cannot be had here).
package dev.muon.dynamic_difficulty.settings;

import java.util.Map;

/** Entity settings by entity type id; locationLevel 0 gives no level to other entities spawned there. */
public record DimensionLevelingSettings(int locationLevel, Map<String, EntityLevelingSettings> entities) {
}
