/*
 * Carries changed boss drops entries under its own boss_drops_update id. The bytes match the full
 * drops payload, so only the type id tells a receiver which one arrived.
 */
package com.selberio.bosschecklistadditions.core.network;

import com.selberio.bosschecklistadditions.core.BossDrops;
import com.selberio.bosschecklistadditions.core.Constants;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Updated boss drops entries. */
public record BossDropsUpdatePayload(List<BossDrops> entries) implements CustomPacketPayload {
    public static final Type<BossDropsUpdatePayload> TYPE =
            new Type<>(Constants.id("boss_drops_update"));
    /**
     * Same list codec as the full payload, mapped to and from this record instead.
     */
    public static final StreamCodec<FriendlyByteBuf, BossDropsUpdatePayload> STREAM_CODEC =
            BossDropsListCodec.CODEC.map(BossDropsUpdatePayload::new, BossDropsUpdatePayload::entries);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
