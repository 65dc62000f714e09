/*
 * Feeds server payloads into the client caches: full stats or drops payloads replace a cache's
 * contents, while update payloads merge entries by entity id over the older ones.
 */
package com.selberio.bosschecklistadditions.client;

import com.selberio.bosschecklistadditions.core.network.BossDropsPayload;
import com.selberio.bosschecklistadditions.core.network.BossDropsUpdatePayload;
import com.selberio.bosschecklistadditions.core.network.BossStatsPayload;
import com.selberio.bosschecklistadditions.core.network.BossStatsUpdatePayload;

public final class ClientPayloadHandler {

    private ClientPayloadHandler() {
    }

    public static void handle(BossStatsPayload payload) {
        // Also stores maxTier and marks server data present, so the pack-info tab then needs a
        // cached entry for the boss.
        ClientBossStatsCache.replaceAll(payload.entries(), payload.maxTier());
    }

    public static void handleUpdate(BossStatsUpdatePayload payload) {
        // Leaves maxTier and the server-data flag unchanged.
        ClientBossStatsCache.update(payload.entries());
    }

    public static void handle(BossDropsPayload payload) {
        ClientBossDropsCache.replaceAll(payload.entries());
    }

    public static void handleUpdate(BossDropsUpdatePayload payload) {
        ClientBossDropsCache.update(payload.entries());
    }
}
