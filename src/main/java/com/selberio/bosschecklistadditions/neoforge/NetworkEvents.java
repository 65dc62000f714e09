package com.selberio.bosschecklistadditions.neoforge;

import com.selberio.bosschecklistadditions.client.ClientPayloadHandler;
import com.selberio.bosschecklistadditions.core.network.BossDropsPayload;
import com.selberio.bosschecklistadditions.core.network.BossDropsUpdatePayload;
import com.selberio.bosschecklistadditions.core.network.BossStatsPayload;
import com.selberio.bosschecklistadditions.core.network.BossStatsUpdatePayload;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers this mod's four custom payloads on the play phase: {@link BossStatsPayload} and
 * {@link BossDropsPayload} (full syncs) and {@link BossStatsUpdatePayload} and
 * {@link BossDropsUpdatePayload} (updates).
 */
public final class NetworkEvents {

    /**
     * Version of this mod's payload wire format.
     */
    private static final String PROTOCOL_VERSION = "6";

    private NetworkEvents() {
    }

    /**
     * Registers all four payload types' stream codecs and client-side play handlers.
     */
    public static void onRegisterPayloads(final RegisterPayloadHandlersEvent event) {
        // optional() lets clients without these channels still join; Net.send then skips them.
        // Raise PROTOCOL_VERSION whenever any of the four codecs changes.
        final PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION).optional();
        registrar.playToClient(
                BossStatsPayload.TYPE,
                BossStatsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientPayloadHandler.handle(payload))
        );
        registrar.playToClient(
                BossStatsUpdatePayload.TYPE,
                BossStatsUpdatePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientPayloadHandler.handleUpdate(payload))
        );
        registrar.playToClient(
                BossDropsPayload.TYPE,
                BossDropsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientPayloadHandler.handle(payload))
        );
        registrar.playToClient(
                BossDropsUpdatePayload.TYPE,
                BossDropsUpdatePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientPayloadHandler.handleUpdate(payload))
        );
    }
}
