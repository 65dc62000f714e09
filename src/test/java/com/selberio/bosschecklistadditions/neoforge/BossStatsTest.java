/*
 * Reads the stats lines of the dump command to check how boss stats combine entity, pack and
 * observed base values with difficulty level ranges. It also calls StatsService and
 * ServerBossStatsCache directly to check that a non-boss id is ignored. dump() slices out every
 * line after the header for three bosses, so the expected lists follow the order the dump prints.
 * Difficulty files are deleted or rewritten per test to control which levels apply.
 */
package com.selberio.bosschecklistadditions.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selberio.bosschecklistadditions.World;
import com.selberio.bosschecklistadditions.core.BaseSource;
import com.selberio.bosschecklistadditions.core.BossStats;
import com.selberio.bosschecklistadditions.core.ServerBossStatsCache;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class BossStatsTest {

    /**
     * Returns every line after the header, so any output printed after the stats lines is compared
     * as well.
     */
    private static List<String> dump(List<String> out) {
        return out.subList(out.indexOf("Boss stats (3 bosses, solo):") + 1, out.size());
    }

    /** Job 5: every loaded boss gets stats at server start (pack base, location, tier); hidden and unknown bosses are left out. */
    @Test
    void statsAtServerStart() {
        // With both difficulty files deleted, no level applies, so HP, armor and attack equal the
        // base values and each line reads 'DD not applied'.
        List<String> out = World.example().delete("dynamic_difficulty.json").delete("dungeon_difficulty.json")
                .run("/bcadditions dump");
        assertEquals(List.of(
                "examplemod:ancient_warden_of_the_forgotten_depths | Lvl - | HP 150.0 | Armor 4.0 | Atk 8.0"
                        + " | Base 150.0 / 4.0 / 8.0 (ENTITY) | no location | no zone | DD not applied | Tier -",
                "examplemod:frost_giant | Lvl - | HP 400.0 | Armor 10.0 | Atk 12.0 | Base 400.0 / 10.0 / 12.0 (PACK)"
                        + " | Dim minecraft:overworld / structure examplemod:ice_fortress | no zone | DD not applied | Tier 3",
                "stormpack:thunder_drake | Lvl - | HP 200.0 | Armor 6.0 | Atk 10.0"
                        + " | Base 200.0 / 6.0 / 10.0 (ENTITY) | no location | no zone | DD not applied | Tier 1"),
                dump(out), String.join("\n", out));
    }

    /** Calculator rules: a pack base beats an observed one; a level range is clamped to min >= 0 and max >= min. */
    @Test
    void packBeatsObservedAndLevelRangeIsClamped() {
        // per_level adds 10% health, 1 armor and 5% attack per level. frost_giant's -3..2 clamps
        // to 0–2, and the warden's 5..2 clamps to 5–5.
        List<String> out = World.example().delete("dungeon_difficulty.json")
                .write("dynamic_difficulty.json", "{\"per_level\": {\"max_health\": 0.1, \"armor\": 1, \"attack_damage\": 0.05},"
                        + " \"dimensions\": {\"minecraft:overworld\": {\"entities\": {"
                        + "\"examplemod:frost_giant\": {\"starting_level\": -3, \"max_level\": 2},"
                        + "\"examplemod:ancient_warden_of_the_forgotten_depths\": {\"starting_level\": 5, \"max_level\": 2}}}}}")
                .run("/summon examplemod:frost_giant", "tick 2", "/bcadditions observed", "/bcadditions dump");
        List<String> dump = dump(out);
        String all = String.join("\n", out);
        // The observed frost_giant HP is 300, while the dump keeps the pack base of 400, so the
        // pack base wins.
        assertTrue(out.contains("examplemod:frost_giant | HP 300.0 | Armor 10.0 | Atk 12.0"), all);
        // Warden at level 5: 150 × (1 + 0.5) = 225 HP, 4 + 5 = 9 armor, 8 × (1 + 0.25) = 10
        // attack.
        assertTrue(dump.get(0).startsWith("examplemod:ancient_warden_of_the_forgotten_depths | Lvl 5 | HP 225.0"
                + " | Armor 9.0 | Atk 10.0 | Base 150.0 / 4.0 / 8.0 (ENTITY) |"), all);
        // Frost giant over levels 0 to 2: HP 400 to 400 × 1.2 = 480, armor 10 to 12, attack 12 to
        // 12 × 1.1 = 13.2.
        assertTrue(dump.get(1).startsWith("examplemod:frost_giant | Lvl 0-2 | HP 400.0-480.0 | Armor 10.0-12.0"
                + " | Atk 12.0-13.2 | Base 400.0 / 10.0 / 12.0 (PACK) |"), all);
    }

    /** StatsService rule: a non-boss id is not recalculated and leaves the server cache alone. */
    @Test
    void recalculateOneIgnoresNonBossIds() {
        // Seeds the cache with one record for x:y. recalculateOne must then return null for that
        // id and leave the cache holding the same list.
        BossStats kept = new BossStats("x:y", -1, -1, 1, 1, 0, 0, 0, 0, 1, 0, 0, BaseSource.ENTITY, 0,
                Optional.empty(), Optional.empty(), Optional.empty());
        ServerBossStatsCache.set(List.of(kept));
        assertNull(StatsService.recalculateOne(null, "x:y"));
        assertEquals(List.of(kept), ServerBossStatsCache.get());
    }
}
