/*
 * Summons a boss, lets two ticks pass and lists the observed values and the dump. It then opens
 * the boss screen and clicks the bookmark, restarts, and lists both again. This checks that a
 * world measurement becomes an OBSERVED base, is sent to the client and is kept over the restart,
 * and that observeBaseValues = false records nothing.
 */
package com.selberio.bosschecklistadditions.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selberio.bosschecklistadditions.World;

import java.util.List;

import org.junit.jupiter.api.Test;

class BaseValueObservationTest {
    private static final String WARDEN = "examplemod:ancient_warden_of_the_forgotten_depths";

    /** Job 9: a summoned boss is measured on a later tick, recalculated as OBSERVED, sent, kept over a restart; off by config. */
    @Test
    void summonedBossIsObservedSentAndKept() {
        List<String> out = World.example().run("/summon " + WARDEN, "tick 2", "/bcadditions observed", "/bcadditions dump",
                "screen " + WARDEN, "click 500 330", "restart", "/bcadditions observed", "/bcadditions dump");
        String all = String.join("\n", out);
        // Each expected line appears exactly twice, once before and once after restart, so the
        // observation outlived the restart.
        assertEquals(2, out.stream().filter((WARDEN + " | HP 150.0 | Armor 4.0 | Atk 8.0")::equals).count(), all);
        assertEquals(2, out.stream().filter(line -> line.startsWith(WARDEN + " | Lvl") && line.contains("(OBSERVED)")).count(), all);
        assertTrue(all.contains("observed in the world"), all);
        // With observeBaseValues = false, the same summon and ticks leave the observed list empty.
        List<String> off = World.example().write("config/boss_checklist_additions-server.toml", "observeBaseValues = false\n")
                .run("/summon " + WARDEN, "tick 2", "/bcadditions observed");
        assertTrue(off.contains("No base values observed yet."), String.join("\n", off));
    }
}
