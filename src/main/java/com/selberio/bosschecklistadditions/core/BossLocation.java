package com.selberio.bosschecklistadditions.core;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * Where to plausibly find a boss, as sent over the network.
 *
 * @param dimension the dimension holding the boss, if known
 * @param type      how the boss relates to the world, if known
 * @param id        the structure or biome id the boss lives in, if known
 */
public record BossLocation(
        Optional<ResourceLocation> dimension,
        Optional<BossPackData.LocationType> type,
        Optional<ResourceLocation> id
) {

    /**
     * Each field is a presence flag followed by the value. read takes them in the same order.
     */
    public void write(FriendlyByteBuf buf) {
        buf.writeOptional(dimension, FriendlyByteBuf::writeResourceLocation);
        // The enum is written by ordinal, so reordering LocationType changes what clients read.
        buf.writeOptional(type, FriendlyByteBuf::writeEnum);
        buf.writeOptional(id, FriendlyByteBuf::writeResourceLocation);
    }

    public static BossLocation read(FriendlyByteBuf buf) {
        // The order of these three reads must match write.
        Optional<ResourceLocation> dimension = buf.readOptional(FriendlyByteBuf::readResourceLocation);
        Optional<BossPackData.LocationType> type = buf.readOptional(b -> b.readEnum(BossPackData.LocationType.class));
        Optional<ResourceLocation> id = buf.readOptional(FriendlyByteBuf::readResourceLocation);
        return new BossLocation(dimension, type, id);
    }

}
