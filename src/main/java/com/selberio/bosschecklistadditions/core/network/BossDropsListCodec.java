/*
 * Turns lists of boss drops into bytes and back for both the full drops payload and the drops
 * update payload, so both packets share one layout and one entry limit.
 */
package com.selberio.bosschecklistadditions.core.network;

import com.selberio.bosschecklistadditions.core.BossDrops;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Shared wire format: varint entry count, then the {@link BossDrops} entries. */
final class BossDropsListCodec {
    /**
     * Highest entry count read accepts; larger counts are rejected before any entry is decoded.
     */
    private static final int MAX_ENTRIES = 4096;

    static final StreamCodec<FriendlyByteBuf, List<BossDrops>> CODEC = StreamCodec.of(
            BossDropsListCodec::write, BossDropsListCodec::read);

    private BossDropsListCodec() {}

    private static void write(FriendlyByteBuf buf, List<BossDrops> entries) {
        buf.writeVarInt(entries.size());
        for (BossDrops entry : entries) entry.write(buf);
    }

    private static List<BossDrops> read(FriendlyByteBuf buf) {
        int size = buf.readVarInt();
        // Checked before the ArrayList is sized, so a corrupt count cannot force a huge
        // allocation; a count of 5000 throws here with no entries read.
        if (size < 0 || size > MAX_ENTRIES) {
            throw new IllegalArgumentException("Too many boss drops entries: " + size);
        }
        List<BossDrops> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(BossDrops.read(buf));
        }
        // The decoded list is unmodifiable.
        return List.copyOf(entries);
    }
}
