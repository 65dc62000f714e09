/*
 * Carries the complete boss stats list plus the highest tier as a custom packet payload under the
 * boss_stats id.
 */
package com.selberio.bosschecklistadditions.core.network;

import com.selberio.bosschecklistadditions.core.BossStats;
import com.selberio.bosschecklistadditions.core.Constants;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Boss stats catalog plus the maximum tier. */
public record BossStatsPayload(List<BossStats> entries, int maxTier) implements CustomPacketPayload {
    public static final Type<BossStatsPayload> TYPE = new Type<>(Constants.id("boss_stats"));
    /**
     * composite writes the entry list first and then maxTier as a varint, and reads them back in
     * that same order; changing the order on one side only would misread every packet.
     */
    public static final StreamCodec<FriendlyByteBuf, BossStatsPayload> STREAM_CODEC = StreamCodec.composite(
            BossStatsListCodec.CODEC, BossStatsPayload::entries,
            ByteBufCodecs.VAR_INT, BossStatsPayload::maxTier,
            BossStatsPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
