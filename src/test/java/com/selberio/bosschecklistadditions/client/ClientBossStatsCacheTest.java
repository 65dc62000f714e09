/*
 * Checks how ClientBossStatsCache combines lists: update merges by id and leaves the tier maximum
 * and the server-data flag alone, while replaceAll drops all earlier entries and sets both.
 */
package com.selberio.bosschecklistadditions.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selberio.bosschecklistadditions.core.BaseSource;
import com.selberio.bosschecklistadditions.core.BossStats;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class ClientBossStatsCacheTest {

    /**
     * The level is used for both the minimum and the maximum, so level() shows which of several
     * entries for one id was kept.
     */
    private static BossStats stats(String id, int level) {
        return new BossStats(id, level, level, 1, 1, 0, 0, 0, 0, 1, 0, 0, BaseSource.ENTITY, 0,
                Optional.empty(), Optional.empty(), Optional.empty());
    }

    private static int level(String id) {
        return ClientBossStatsCache.get(id).levelMin();
    }

    /** Job 6 rule: a full payload replaces the cache and sets maxTier; an update merges and keeps maxTier and server-data state. */
    @Test
    void replaceAllAndUpdate() {
        // The cache is static, so it is cleared first to keep earlier tests from leaking entries
        // in.
        ClientBossStatsCache.clear();
        ClientBossStatsCache.update(List.of(stats("a:a", 1)));
        assertEquals(1, level("a:a"));
        assertFalse(ClientBossStatsCache.hasServerData());
        assertEquals(0, ClientBossStatsCache.maxTier());

        // The list holds c:c twice; the later entry, level 2, is the one kept.
        ClientBossStatsCache.replaceAll(List.of(stats("b:b", 1), stats("c:c", 1), stats("c:c", 2)), 4);
        assertNull(ClientBossStatsCache.get("a:a"));
        assertEquals(2, level("c:c"));
        assertTrue(ClientBossStatsCache.hasServerData());

        // b:b is overwritten to level 3 and d:d is added, while c:c and the maxTier of 4 from
        // replaceAll survive.
        ClientBossStatsCache.update(List.of(stats("b:b", 3), stats("d:d", 1)));
        assertEquals(3, level("b:b"));
        assertEquals(2, level("c:c"));
        assertEquals(1, level("d:d"));
        assertEquals(4, ClientBossStatsCache.maxTier());
        assertTrue(ClientBossStatsCache.hasServerData());
    }
}
