// Stand-in for Dynamic Difficulty's per-entity leveling settings (the mod cannot be had here).
package dev.muon.dynamic_difficulty.settings;

public record EntityLevelingSettings(int startingLevel, int maxLevel) {
}
