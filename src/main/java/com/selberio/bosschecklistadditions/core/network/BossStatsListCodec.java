/*
 * Turns lists of boss stats into bytes and back for the full stats payload and the stats update
 * payload, so both use one layout and one entry limit.
 */
package com.selberio.bosschecklistadditions.core.network;

import com.selberio.bosschecklistadditions.core.BossStats;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Shared wire format: varint entry count, then the {@link BossStats} entries. */
final class BossStatsListCodec {
    /** Upper bound on the entry count accepted when reading. */
    private static final int MAX_ENTRIES = 4096;

    static final StreamCodec<FriendlyByteBuf, List<BossStats>> CODEC = StreamCodec.of(
            BossStatsListCodec::write, BossStatsListCodec::read);

    private BossStatsListCodec() {}

    private static void write(FriendlyByteBuf buf, List<BossStats> entries) {
        buf.writeVarInt(entries.size());
        for (BossStats entry : entries) entry.write(buf);
    }

    private static List<BossStats> read(FriendlyByteBuf buf) {
        // Read as a varint, so a malformed stream can yield a negative value, which the next check
        // rejects along with anything over 4096.
        int size = buf.readVarInt();
        // Failing before the ArrayList is created keeps a corrupt count from sizing a huge list; a
        // count of 4097 throws with nothing read.
        if (size < 0 || size > MAX_ENTRIES) {
            throw new IllegalArgumentException("Too many boss stats entries: " + size);
        }
        List<BossStats> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(BossStats.read(buf));
        }
        // Callers get an unmodifiable list.
        return List.copyOf(entries);
    }
}
