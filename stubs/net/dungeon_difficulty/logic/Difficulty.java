// Stand-in for Dungeon Difficulty's resolved difficulty (the mod cannot be had here).
package net.dungeon_difficulty.logic;

import net.dungeon_difficulty.config.Config;

public record Difficulty(Config.DifficultyType type, int level, int entityLevel, int rewardLevel) {
    public boolean isValid() {
        return type != null && level >= 0;
    }

    public Difficulty withType(Config.DifficultyType type) {
        return new Difficulty(type, level, entityLevel, rewardLevel);
    }

    public String typeTranslationKey() {
        return "dungeon_difficulty.type." + type.name;
    }

    public boolean allowsLootScaling() {
        return type.allow_loot_scaling;
    }
}
