package com.selberio.bosschecklistadditions.client;

import com.selberio.bosschecklistadditions.core.BossDrops;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side copy of the resolved drops, keyed by entity id.
 *
 * <p>The server ships the drops (see
 * {@link com.selberio.bosschecklistadditions.core.network.BossDropsPayload});
 * the cache holds them as an immutable map.
 */
public final class ClientBossDropsCache {

    /**
     * The map is never mutated, only swapped for a new immutable copy, so readers on any thread
     * see either the old or the new map as a whole.
     */
    private static volatile Map<String, BossDrops> drops = Map.of();
    private static volatile int version;

    private ClientBossDropsCache() {
    }

    @Nullable
    public static BossDrops get(String entityId) {
        return drops.get(entityId);
    }

    /**
     * Bumps whenever the cache changes, so callers can tell when their view of
     * the drops is outdated.
     */
    public static int version() {
        return version;
    }

    public static void replaceAll(List<BossDrops> entries) {
        Map<String, BossDrops> map = new HashMap<>();
        for (BossDrops entry : entries) {
            // If two entries share an entity id, the later one in the list wins.
            map.put(entry.entityId(), entry);
        }
        drops = Map.copyOf(map);
        // Bumped after the new map is published, so a reader that sees the new version also sees
        // the new map.
        version++;
    }

    /**
     * Merges entries in without touching the rest.
     */
    public static void update(List<BossDrops> entries) {
        // Starts from the current map, so ids missing from the list keep their old drops.
        Map<String, BossDrops> map = new HashMap<>(drops);
        for (BossDrops entry : entries) {
            map.put(entry.entityId(), entry);
        }
        drops = Map.copyOf(map);
        version++;
    }

    public static void clear() {
        drops = Map.of();
        version++;
    }
}
