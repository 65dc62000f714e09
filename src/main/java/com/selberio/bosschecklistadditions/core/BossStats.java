package com.selberio.bosschecklistadditions.core;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;

/**
 * The stats shown for one boss, as sent over the network.
 *
 * @param entityId        the boss entity id
 * @param levelMin        lowest level, or negative when no level is known
 * @param levelMax        highest level
 * @param hpMin           lowest health
 * @param hpMax           highest health
 * @param armorMin        lowest armor
 * @param armorMax        highest armor
 * @param attackMin       lowest attack damage
 * @param attackMax       highest attack damage
 * @param baseHp          base health
 * @param baseArmor       base armor
 * @param baseAttack      base attack damage
 * @param baseSource      where the base values come from
 * @param approximateMask which stats are approximate (bit set per stat: 1 health, 2 armor, 4 attack)
 * @param location        where the boss can plausibly be found, if known
 * @param zone            the boss's zone, if any
 * @param tier            progression tier, if any
 */
public record BossStats(
        String entityId,
        int levelMin,
        int levelMax,
        double hpMin, double hpMax,
        double armorMin, double armorMax,
        double attackMin, double attackMax,
        double baseHp, double baseArmor, double baseAttack,
        BaseSource baseSource,
        int approximateMask,
        Optional<BossLocation> location,
        Optional<BossZone> zone,
        Optional<Integer> tier
) {
    /**
     * These are bit flags for approximateMask, combined with OR. Example: health and attack give
     * 5.
     */
    public static final int APPROX_HEALTH = 1;
    public static final int APPROX_ARMOR = 2;
    public static final int APPROX_ATTACK = 4;

    private static final int MAX_ID_LENGTH = 256;

    /** Whether a level range is available; a negative {@code levelMin} means none. */
    public boolean hasLevel() {
        return levelMin >= 0;
    }

    /**
     * True if any bit of statFlag is set in the mask, so pass a single APPROX_ constant to test
     * one stat.
     */
    public boolean approximate(int statFlag) {
        return (approximateMask & statFlag) != 0;
    }

    /** Whether the boss's zone scales the entity; {@code false} without a zone. */
    public boolean dungeonScaled() {
        return zone.map(BossZone::scalesEntity).orElse(false);
    }

    /**
     * Field order must match read exactly. Levels are fixed-width ints, not varints.
     */
    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(entityId, MAX_ID_LENGTH);
        buf.writeInt(levelMin);
        buf.writeInt(levelMax);
        buf.writeDouble(hpMin);
        buf.writeDouble(hpMax);
        buf.writeDouble(armorMin);
        buf.writeDouble(armorMax);
        buf.writeDouble(attackMin);
        buf.writeDouble(attackMax);
        buf.writeDouble(baseHp);
        buf.writeDouble(baseArmor);
        buf.writeDouble(baseAttack);
        // The ordinal crosses the wire, and an unknown id reads back as ENTITY.
        buf.writeVarInt(baseSource.ordinal());
        buf.writeVarInt(approximateMask);
        // Each optional is written as a presence flag followed by its value.
        buf.writeOptional(location, (b, l) -> l.write(b));
        buf.writeOptional(zone, (b, z) -> z.write(b));
        buf.writeOptional(tier, FriendlyByteBuf::writeVarInt);
    }

    public static BossStats read(FriendlyByteBuf buf) {
        // Java evaluates these arguments left to right, which matches the order write produced
        // them in.
        return new BossStats(
                buf.readUtf(MAX_ID_LENGTH),
                buf.readInt(), buf.readInt(),
                buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                BaseSource.byId(buf.readVarInt()),
                buf.readVarInt(),
                buf.readOptional(BossLocation::read),
                buf.readOptional(BossZone::read),
                buf.readOptional(FriendlyByteBuf::readVarInt)
        );
    }
}
