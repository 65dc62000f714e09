package com.selberio.bosschecklistadditions.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The {@link BossDrops} computed server-side.
 */
public final class ServerBossDropsCache {
    /**
     * Published per update as an immutable copy (copy-on-write): updates
     * replace individual entries without blocking readers.
     */
    private static volatile List<BossDrops> drops = List.of();

    private ServerBossDropsCache() {
    }

    public static List<BossDrops> get() {
        return ServerBossDropsCache.drops;
    }

    public static void set(final List<BossDrops> newDrops) {
        // Copies the list, so later changes by the caller do not reach readers.
        ServerBossDropsCache.drops = List.copyOf(newDrops);
    }

    /**
     * Replaces (or inserts) the entry with the same id.
     */
    public static synchronized void update(final BossDrops newDrops) {
        // Synchronized so concurrent updates cannot lose each other's entries.
        final List<BossDrops> copy = new ArrayList<>(ServerBossDropsCache.drops);

        copy.removeIf(entry -> entry.entityId().equals(newDrops.entityId()));
        copy.add(newDrops);
        // Sorted by entity id after every update, so inserting an entry keeps the same order as a
        // replacement.
        copy.sort(Comparator.comparing(BossDrops::entityId));

        ServerBossDropsCache.drops = List.copyOf(copy);
    }

    public static void clear() {
        ServerBossDropsCache.drops = List.of();
    }
}
