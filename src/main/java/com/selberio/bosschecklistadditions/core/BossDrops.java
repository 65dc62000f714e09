/*
 * Writes a boss's entity id, then a drop count, then each drop; reading consumes them in that same
 * order and rebuilds the record.
 */
package com.selberio.bosschecklistadditions.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

/** A boss's possible loot, as sent over the network. */
public record BossDrops(String entityId, List<BossDrop> drops) {
    private static final int MAX_ID_LENGTH = 256;
    /** The largest drop count accepted when reading. */
    private static final int MAX_DROPS = 64;

    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(entityId, MAX_ID_LENGTH);
        buf.writeVarInt(drops.size());
        for (BossDrop drop : drops) {
            drop.write(buf);
        }
    }

    public static BossDrops read(FriendlyByteBuf buf) {
        String entityId = buf.readUtf(MAX_ID_LENGTH);
        int count = buf.readVarInt();
        // Checked before the list is sized, so a negative count or one above 64 (e.g. 65) throws
        // here instead of allocating or looping.
        if (count < 0 || count > MAX_DROPS) {
            throw new IllegalArgumentException("Too many drops for " + entityId + ": " + count);
        }
        List<BossDrop> drops = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            drops.add(BossDrop.read(buf));
        }
        // The returned record holds an unmodifiable copy.
        return new BossDrops(entityId, List.copyOf(drops));
    }
}
