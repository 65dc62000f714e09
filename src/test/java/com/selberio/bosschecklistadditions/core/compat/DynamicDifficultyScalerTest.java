/*
 * Runs a launcher session with only the dynamic difficulty config and checks the dumped level
 * ranges and the note that compare prints after summoning.
 */
package com.selberio.bosschecklistadditions.core.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selberio.bosschecklistadditions.World;

import java.util.List;

import org.junit.jupiter.api.Test;

class DynamicDifficultyScalerTest {

    /** Job 18: the level range with stats at both ends; the compare note only for a boss levelled by its location. */
    @Test
    void levelRangeAndLocationNote() {
        // Deleting the dungeon config leaves Dynamic Difficulty as the only scaler.
        List<String> out = World.example().delete("dungeon_difficulty.json").run("/bcadditions dump",
                "/summon examplemod:frost_giant 6", "/bcadditions compare",
                "/summon examplemod:ancient_warden_of_the_forgotten_depths 3", "/bcadditions compare");
        String all = String.join("\n", out);
        assertTrue(all.contains("\nexamplemod:frost_giant | Lvl 1-5 | HP 440.0-600.0 | Armor 11.0-15.0 | Atk 12.6-15.0 |"), all);
        // The warden has no level range and a single HP value.
        assertTrue(all.contains("\nexamplemod:ancient_warden_of_the_forgotten_depths | Lvl - | HP 150.0 |"), all);
        List<String> notes = out.stream().filter(line -> line.startsWith("Note: this entity got Dynamic Difficulty")).toList();
        // Two bosses are compared, but the note appears exactly once.
        assertEquals(1, notes.size(), all);
        // The note must be the fourth line after the warden's compare header, so it belongs to the
        // warden and not to the frost giant.
        assertEquals(out.indexOf("Compare examplemod:ancient_warden_of_the_forgotten_depths (predicted | actual | difference):") + 4,
                out.indexOf(notes.get(0)), all);
    }
}
