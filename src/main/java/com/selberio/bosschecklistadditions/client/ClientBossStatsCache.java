package com.selberio.bosschecklistadditions.client;

import com.selberio.bosschecklistadditions.core.BossStats;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side copy of the server's resolved stats.
 *
 * <p>The server ships the values (see
 * {@link com.selberio.bosschecklistadditions.core.BossStats}) in a
 * {@link com.selberio.bosschecklistadditions.core.network.BossStatsPayload};
 * the cache holds them keyed by entity id.
 */
public final class ClientBossStatsCache {

    /**
     * Replaced wholesale with an immutable copy and never mutated, so readers always see a
     * complete map.
     */
    private static volatile Map<String, BossStats> stats = Map.of();
    private static volatile boolean serverData;
    /**
     * Stays 0 until the first full payload arrives, and clear() sets it back to 0.
     */
    private static volatile int maxTier;

    private ClientBossStatsCache() {
    }

    @Nullable
    public static BossStats get(String entityId) {
        return stats.get(entityId);
    }

    /**
     * True once a full server payload arrived, false again after {@link #clear()}.
     */
    public static boolean hasServerData() {
        return serverData;
    }

    public static int maxTier() {
        return maxTier;
    }

    public static void replaceAll(List<BossStats> entries, int maxTier) {
        Map<String, BossStats> map = new HashMap<>();
        for (BossStats entry : entries) {
            // If two entries share an entity id, the later one in the list wins.
            map.put(entry.entityId(), entry);
        }
        stats = Map.copyOf(map);
        // Set only after the new map is in place.
        serverData = true;
        ClientBossStatsCache.maxTier = maxTier;
    }

    /**
     * Merges entries in without touching the rest.
     */
    public static void update(List<BossStats> entries) {
        // Merges into the current map but leaves serverData and maxTier untouched. An update that
        // arrives before any full payload therefore still reports hasServerData() as false.
        Map<String, BossStats> map = new HashMap<>(stats);
        for (BossStats entry : entries) {
            map.put(entry.entityId(), entry);
        }
        stats = Map.copyOf(map);
    }

    public static void clear() {
        stats = Map.of();
        serverData = false;
        maxTier = 0;
    }
}
