/*
 * Builds a stats record for each loaded boss id by creating a throwaway entity of its type in the
 * overworld and reading its attributes at several points. calculateAll sorts the ids and calls
 * calculateOne for each, which turns any failure into a logged warning and a skipped boss.
 * calculate changes one entity in a fixed order: base overrides, then the base snapshot, the
 * minimum level, the dungeon zone, the low snapshot, the maximum level and the high snapshot. The
 * entity is discarded in a finally block. The level and dungeon integrations are optional and may
 * be null.
 */
package com.selberio.bosschecklistadditions.core;

import com.yori3o.boss_checklist.common.server.data.ServerBossIdsLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.jetbrains.annotations.Nullable;

/**
 * Computes {@link BossStats} (the health / armor / attack ranges between the
 * minimum and maximum level) for the loaded bosses.
 *
 * <p>The optional integrations supply how to read a level range, how to apply
 * a level and how to apply dungeon difficulty. This class decides which source
 * supplies a base stat, in which order levels and difficulty are applied, and
 * how ranges are assembled.</p>
 */
public final class BossStatsCalculator {

    private BossStatsCalculator() {
    }

    /**
     * Holds values read after all modifiers, so what it contains depends on when in the sequence
     * it is taken.
     */
    private record Snapshot(double hp, double armor, double attack) {
        static Snapshot of(final LivingEntity entity) {
            // Attack falls back to 0 when the entity lacks the attack damage attribute.
            final double attack = entity.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE)
                    ? entity.getAttributeValue(Attributes.ATTACK_DAMAGE)
                    : 0D;

            return new Snapshot(
                    entity.getAttributeValue(Attributes.MAX_HEALTH),
                    entity.getAttributeValue(Attributes.ARMOR),
                    attack
            );
        }
    }

    public static List<BossStats> calculateAll(
            final MinecraftServer server,
            final @Nullable LevelScaler scaler,
            final @Nullable DungeonScaler dungeon
    ) {
        // Copies the loaded ids so sorting does not touch the shared collection, and gives an
        // alphabetical output order.
        final List<String> ids = new ArrayList<>(ServerBossIdsLoader.LOADED_BOSSES);
        ids.sort(String::compareTo);

        final List<BossStats> result = new ArrayList<>();

        for (final String id : ids) {
            final BossStats stats = calculateOne(id, server, scaler, dungeon);

            // Null covers hidden, unparseable, unknown, non-living and failed bosses; all of them
            // are left out of the list.
            if (stats != null) {
                result.add(stats);
            }
        }

        return result;
    }

    public static @Nullable BossStats calculateOne(
            final String id,
            final MinecraftServer server,
            final @Nullable LevelScaler scaler,
            final @Nullable DungeonScaler dungeon
    ) {
        // Throwable is caught so that one broken boss or integration cannot abort the whole batch.
        try {
            return calculate(id, server, scaler, dungeon);
        } catch (final Throwable t) {
            Constants.LOGGER.warn("Could not calculate boss stats for '{}'", id, t);
            return null;
        }
    }

    private static @Nullable BossStats calculate(
            final String id,
            final MinecraftServer server,
            final @Nullable LevelScaler scaler,
            final @Nullable DungeonScaler dungeon
    ) {
        final var pack = BossPackDataManager.get(id);

        // Hidden pack bosses are skipped before any entity is created.
        if (pack != null && pack.hidden()) {
            return null;
        }

        final ResourceLocation entityId = ResourceLocation.tryParse(id);

        if (entityId == null) {
            return null;
        }

        final Optional<EntityType<?>> optionalType = BuiltInRegistries.ENTITY_TYPE.getOptional(entityId);

        if (optionalType.isEmpty()) {
            Constants.debug("Skipping boss '{}': no such entity type", id);
            return null;
        }

        final EntityType<?> type = optionalType.get();
        final ServerLevel level = server.overworld();

        final Entity created = type.create(level);

        // create may return null; a created entity that is not living is discarded before
        // returning.
        if (!(created instanceof LivingEntity entity)) {
            if (created != null) {
                created.discard();
            }

            return null;
        }

        // From here on, the finally block discards the entity on every path, including exceptions.
        try {
            final BaseAttributes packValues = pack != null
                    ? pack.baseAttributes().orElse(BaseAttributes.EMPTY)
                    : BaseAttributes.EMPTY;

            final BaseAttributes observedKnownValues = ObservedBaseValues.get(server).get(id);
            final BaseAttributes observedValues = observedKnownValues != null ? observedKnownValues : BaseAttributes.EMPTY;

            // Each attribute takes the pack value before the observed one. The three per-attribute
            // sources are folded through BaseSource.max, starting from ENTITY, into one reported
            // source.
            BaseSource source = BaseSource.ENTITY;
            source = source.max(overrideBase(entity, Attributes.MAX_HEALTH, packValues.maxHealth(), observedValues.maxHealth()));
            source = source.max(overrideBase(entity, Attributes.ARMOR, packValues.armor(), observedValues.armor()));
            source = source.max(overrideBase(entity, Attributes.ATTACK_DAMAGE, packValues.attackDamage(), observedValues.attackDamage()));

            // Taken after the base overrides but before levels and dungeon, so it gives the base
            // stats that are reported separately.
            final Snapshot base = Snapshot.of(entity);

            int[] range = null;

            if (scaler != null) {
                try {
                    range = scaler.levelRange(type, level);

                    if (range != null) {
                        // Clamps the minimum to at least 0 and the maximum to at least the
                        // minimum: {-2, -5} becomes {0, 0} and {3, 1} becomes {3, 3}.
                        range = new int[] {
                                Math.max(0, range[0]),
                                Math.max(Math.max(0, range[0]), range[1])
                        };

                        // The minimum level goes on first so that the low snapshot reflects it.
                        scaler.applyLevel(entity, range[0]);
                    }

                } catch (final Throwable t) {
                    Constants.debug("Could not apply levels to '{}', using base stats", id, t);
                    range = null;

                    // A scaler may have modified the entity before it failed.
                    resetModifiers(entity);
                }
            }

            // The dungeon zone is applied after the minimum level. The maximum level is later
            // applied on top of the dungeon-modified entity.
            final DungeonResult dungeonResult = applyDungeon(dungeon, entity, level, entityId, pack);

            // Low and high start out equal, so without a range, or with a single level, both ends
            // of each stat coincide.
            final Snapshot low = Snapshot.of(entity);
            Snapshot high = low;

            // -1 on both ends marks a boss without a level range.
            int levelMin = -1;
            int levelMax = -1;

            if (range != null) {
                levelMin = range[0];
                levelMax = range[1];

                // When the maximum level fails, levelMax falls back to levelMin and high stays
                // equal to low.
                if (range[1] != range[0]) {
                    try {
                        scaler.applyLevel(entity, range[1]);
                        high = Snapshot.of(entity);
                    } catch (final Throwable t) {
                        Constants.debug("Could not apply the maximum level to '{}'", id, t);
                        levelMax = levelMin;
                    }
                }
            }

            // A location is built only when the pack gives a dimension or a location; otherwise it
            // is empty.
            final Optional<BossLocation> bossLocation = pack == null
                    ? Optional.empty()
                    : (pack.dimension().isPresent() || pack.location().isPresent())
                    ? Optional.of(new BossLocation(
                    pack.dimension(),
                    pack.location().map(BossPackData.Location::type),
                    pack.location().flatMap(BossPackData.Location::id)
            ))
                    : Optional.empty();

            // Each stat uses min and max because a higher level need not raise every value: low
            // armor 10 and high armor 6 are reported as 6 to 10.
            return new BossStats(
                    id,
                    levelMin, levelMax,
                    Math.min(low.hp(), high.hp()),
                    Math.max(low.hp(), high.hp()),
                    Math.min(low.armor(), high.armor()),
                    Math.max(low.armor(), high.armor()),
                    Math.min(low.attack(), high.attack()),
                    Math.max(low.attack(), high.attack()),
                    base.hp(), base.armor(), base.attack(),
                    source,
                    dungeonResult != null ? dungeonResult.approximateMask() : 0,
                    bossLocation,
                    Optional.ofNullable(dungeonResult).map(DungeonResult::zone),
                    pack == null
                            ? Optional.empty()
                            : pack.tier()
            );

        } finally {
            entity.discard();
        }
    }

    private static @Nullable DungeonResult applyDungeon(
            final @Nullable DungeonScaler dungeon,
            final LivingEntity entity,
            final ServerLevel level,
            final ResourceLocation entityId,
            final @Nullable BossPackData pack
    ) {
        // The dimension is required because applyTo takes it as non-null; without it, or without
        // an integration or pack, there is no zone.
        if (dungeon == null || pack == null || pack.dimension().isEmpty()) {
            return null;
        }

        return dungeon.applyTo(
                entity, level, entityId,
                pack.dimension().get(),
                pack.location().orElse(null)
        );
    }

    /**
     * Removes every modifier from the three stat attributes. Base values set by overrideBase are
     * kept.
     */
    private static void resetModifiers(final LivingEntity entity) {
        for (final Holder<Attribute> attribute : List.of(Attributes.MAX_HEALTH, Attributes.ARMOR, Attributes.ATTACK_DAMAGE)) {
            final AttributeInstance instance = entity.getAttribute(attribute);

            if (instance != null) {
                instance.removeModifiers();
            }
        }
    }

    /**
     * Sets the attribute's base value from the pack if it has one, otherwise
     * from the observed value; without either the entity default stays.
     *
     * @return the source that supplied the base value
     */
    private static BaseSource overrideBase(
            final LivingEntity entity,
            final Holder<Attribute> attribute,
            final Optional<Double> pack,
            final Optional<Double> observed
    ) {
        final AttributeInstance instance = entity.getAttribute(attribute);

        // An entity without this attribute keeps nothing to override and reports ENTITY, even if
        // the pack has a value.
        if (instance == null) {
            return BaseSource.ENTITY;
        }

        if (pack.isPresent()) {
            instance.setBaseValue(pack.get());
            return BaseSource.PACK;
        }

        if (observed.isPresent()) {
            instance.setBaseValue(observed.get());
            return BaseSource.OBSERVED;
        }

        return BaseSource.ENTITY;
    }
}
