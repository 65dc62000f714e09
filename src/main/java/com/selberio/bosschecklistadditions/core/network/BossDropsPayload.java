/*
 * Carries the complete boss drops list as a custom packet payload under the boss_drops id, with no
 * fields beyond the list.
 */
package com.selberio.bosschecklistadditions.core.network;

import com.selberio.bosschecklistadditions.core.BossDrops;
import com.selberio.bosschecklistadditions.core.Constants;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Boss drops catalog payload. */
public record BossDropsPayload(List<BossDrops> entries) implements CustomPacketPayload {
    public static final Type<BossDropsPayload> TYPE = new Type<>(Constants.id("boss_drops"));
    /**
     * map wraps each decoded list in a new record and unwraps the record to its entries on write,
     * so the bytes are exactly the shared list format.
     */
    public static final StreamCodec<FriendlyByteBuf, BossDropsPayload> STREAM_CODEC =
            BossDropsListCodec.CODEC.map(BossDropsPayload::new, BossDropsPayload::entries);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
