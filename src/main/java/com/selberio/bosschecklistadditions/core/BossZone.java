package com.selberio.bosschecklistadditions.core;

import net.minecraft.network.FriendlyByteBuf;

/**
 * A dungeon zone a boss stands in.
 *
 * @param typeKey      key of the zone type
 * @param level        level of the zone
 * @param entityLevel  the level a mob receives in this zone
 * @param rewardLevel  the level of the loot in this zone
 * @param allowLoot    the zone allows loot at all
 * @param scalesEntity mobs receive a level in this zone
 */
public record BossZone(
        String typeKey,
        int level,
        int entityLevel,
        int rewardLevel,
        boolean allowLoot,
        boolean scalesEntity
) {
    /**
     * Caps the length of the key on the wire.
     */
    private static final int MAX_KEY_LENGTH = 256;

    /**
     * Field order here must match read exactly; both sides use the same key length cap.
     */
    public void write(final FriendlyByteBuf buf) {
        buf.writeUtf(this.typeKey, BossZone.MAX_KEY_LENGTH);
        // Levels are written as VarInts, so small values take a single byte.
        buf.writeVarInt(this.level);
        buf.writeVarInt(this.entityLevel);
        buf.writeVarInt(this.rewardLevel);
        buf.writeBoolean(this.allowLoot);
        buf.writeBoolean(this.scalesEntity);
    }

    /**
     * Reads the fields in the order write emits them.
     */
    public static BossZone read(final FriendlyByteBuf buf) {
        return new BossZone(
                buf.readUtf(BossZone.MAX_KEY_LENGTH),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readBoolean(),
                buf.readBoolean()
        );
    }
}
