package com.selberio.bosschecklistadditions.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The {@link BossStats} computed server-side.
 */
public final class ServerBossStatsCache {
    /**
     * Published per update as an immutable copy (copy-on-write): updates
     * replace individual entries without blocking readers.
     */
    private static volatile List<BossStats> stats = List.of();

    private ServerBossStatsCache() {
    }

    public static List<BossStats> get() {
        return ServerBossStatsCache.stats;
    }

    /**
     * Bulk replacement.
     */
    public static void set(final List<BossStats> newStats) {
        // Copies the list, so later changes by the caller do not reach readers.
        ServerBossStatsCache.stats = List.copyOf(newStats);
    }

    /**
     * Replaces (or removes, {@code null}) the entry with the same id.
     */
    public static synchronized void update(final String entityId, final @Nullable BossStats newStats) {
        // Synchronized so concurrent updates cannot lose each other's entries.
        final List<BossStats> copy = new ArrayList<>(ServerBossStatsCache.stats);

        copy.removeIf(entry -> entry.entityId().equals(entityId));

        // With null the entry is only removed, so the boss disappears from the list.
        if (newStats != null) {
            copy.add(newStats);
        }

        // Sorted by entity id after every update, so readers always see a stable order.
        copy.sort(Comparator.comparing(BossStats::entityId));

        ServerBossStatsCache.stats = List.copyOf(copy);
    }

    public static void clear() {
        ServerBossStatsCache.stats = List.of();
    }
}
