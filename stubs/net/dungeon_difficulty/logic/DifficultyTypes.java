// Stand-in for Dungeon Difficulty's difficulty type list (the mod cannot be had here).
package net.dungeon_difficulty.logic;

import java.util.Arrays;
import java.util.List;
import net.dungeon_difficulty.DungeonDifficulty;
import net.dungeon_difficulty.config.Config;

public final class DifficultyTypes {
    public static final List<Config.DifficultyType> resolved = DungeonDifficulty.config.value == null
            || DungeonDifficulty.config.value.difficulty_types == null
            ? List.of() : Arrays.asList(DungeonDifficulty.config.value.difficulty_types);
}
