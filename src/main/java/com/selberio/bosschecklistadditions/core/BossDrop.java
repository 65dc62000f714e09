package com.selberio.bosschecklistadditions.core;

import net.minecraft.network.FriendlyByteBuf;

/** One possible loot item of a boss: its id, drop chance and count range. */
public record BossDrop(String itemId, double chance, int minCount, int maxCount) {
    /**
     * write and read share this limit, so an id longer than it fails to encode or decode.
     */
    private static final int MAX_ID_LENGTH = 256;

    /**
     * The field order here must match read.
     */
    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(itemId, MAX_ID_LENGTH);
        buf.writeDouble(chance);
        buf.writeVarInt(minCount);
        buf.writeVarInt(maxCount);
    }

    public static BossDrop read(FriendlyByteBuf buf) {
        return new BossDrop(buf.readUtf(MAX_ID_LENGTH), buf.readDouble(), buf.readVarInt(), buf.readVarInt());
    }
}
