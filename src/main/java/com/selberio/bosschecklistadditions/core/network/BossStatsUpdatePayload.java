/*
 * Carries changed boss stats entries under the boss_stats_update id. Unlike the full stats payload
 * it sends no max tier, only the entry list in the shared format.
 */
package com.selberio.bosschecklistadditions.core.network;

import com.selberio.bosschecklistadditions.core.BossStats;
import com.selberio.bosschecklistadditions.core.Constants;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Updated boss stats entries. */
public record BossStatsUpdatePayload(List<BossStats> entries) implements CustomPacketPayload {
    public static final Type<BossStatsUpdatePayload> TYPE =
            new Type<>(Constants.id("boss_stats_update"));
    /**
     * Maps the shared list codec onto this record's constructor and entries accessor.
     */
    public static final StreamCodec<FriendlyByteBuf, BossStatsUpdatePayload> STREAM_CODEC =
            BossStatsListCodec.CODEC.map(BossStatsUpdatePayload::new, BossStatsUpdatePayload::entries);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
