/*
 * Runs one World session of the dump command against a boss list that names
 * stormpack:thunder_drake and othermod:golem, and checks that stats are computed and a drops
 * simulation is queued for a single boss, the drake.
 */
package com.selberio.bosschecklistadditions.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selberio.bosschecklistadditions.World;

import java.util.List;

import org.junit.jupiter.api.Test;

class ServerBossIdsLoaderMixinTest {

    /** Job 11: a namespace with entity types but no mod counts as loaded; one with neither does not. */
    @Test
    void entityNamespaceCountsAsLoaded() {
        List<String> out = World.example().write("boss_checklist.json",
                "{\"bosses\": [{\"id\": \"stormpack:thunder_drake\"}, {\"id\": \"othermod:golem\"}]}").run("/bcadditions dump");
        String all = String.join("\n", out);
        // The header's count of 1, followed directly by the drake's line, shows that the golem was
        // left out of the stats.
        assertTrue(out.get(out.indexOf("Boss stats (1 bosses, solo):") + 1).startsWith("stormpack:thunder_drake | "), all);
        assertTrue(all.contains("Queued a boss drops simulation for 1 boss(es)"), all);
    }
}
