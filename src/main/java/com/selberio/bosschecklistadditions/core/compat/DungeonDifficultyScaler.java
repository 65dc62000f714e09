/*
 * Picks a Dungeon Difficulty difficulty for a boss and adds that difficulty's attribute modifiers
 * to the boss. applyTo checks a static disabled flag shared by every instance, then
 * resolveAndApply walks the configured dimension rules in order. Within the first rule whose
 * dimension filter matches and that yields a difficulty, a zone candidate (biome or structure
 * filters checked against the boss-pack location) and an entity-type candidate are compared by
 * level, with the rule's own difficulty as fallback. apply then adds at most one permanent
 * modifier per attribute and reports, as a bitmask in the DungeonResult, which health, armor or
 * attack values were randomised.
 */
package com.selberio.bosschecklistadditions.core.compat;

import com.selberio.bosschecklistadditions.core.BossPackData;
import com.selberio.bosschecklistadditions.core.BossStats;
import com.selberio.bosschecklistadditions.core.BossZone;
import com.selberio.bosschecklistadditions.core.Constants;
import com.selberio.bosschecklistadditions.core.DungeonResult;
import com.selberio.bosschecklistadditions.core.DungeonScaler;

import java.util.Optional;

import net.dungeon_difficulty.DungeonDifficulty;
import net.dungeon_difficulty.config.Config;
import net.dungeon_difficulty.logic.Difficulty;
import net.dungeon_difficulty.logic.DifficultyTypes;
import net.dungeon_difficulty.logic.MathHelper;
import net.dungeon_difficulty.logic.PatternMatching;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.jetbrains.annotations.Nullable;

/**
 * Applies Dungeon Difficulty's configured difficulty to a boss, chosen by matching dimension, zone and entity type, via the mod's public
 * {@code logic} classes. Applies only the difficulty's attribute modifiers to the boss-pack entity itself - no loot, enchantments or spawn mechanics.
 * <p>
 * Any failure disables all future evaluation until the game is restarted.
 */
public final class DungeonDifficultyScaler implements DungeonScaler {

    /**
     * Static and volatile, so one failure on any thread turns evaluation off for every instance;
     * nothing shown resets it.
     */
    private static volatile boolean disabled;

    /**
     * Wraps a resolved Difficulty so zone, entity and fallback results can be passed around and
     * compared as nullable values.
     */
    private record Candidate(Difficulty difficulty) {}

    @Override
    public @Nullable DungeonResult applyTo(LivingEntity boss, ServerLevel level, ResourceLocation entityTypeId,
                                    ResourceLocation dimensionId, BossPackData.@Nullable Location position) {
        if (disabled) {
            return null;
        }
        try {
            // Catching Throwable also catches Errors such as LinkageError, which an incompatible
            // Dungeon Difficulty build can raise.
            return resolveAndApply(boss, level, entityTypeId, dimensionId, position);
        } catch (Throwable t) {
            disabled = true;
            Constants.LOGGER.warn("Dungeon Difficulty evaluation failed and is turned off until the game is restarted. Is the installed Dungeon Difficulty version supported?", t);
            return null;
        }
    }

    private static @Nullable DungeonResult resolveAndApply(LivingEntity boss, ServerLevel level, ResourceLocation entityTypeId,
                                                    ResourceLocation dimensionId, BossPackData.@Nullable Location position) {
        // The config is read on each call rather than cached here.
        Config config = DungeonDifficulty.config.value;
        if (config == null || config.dimensions == null) {
            return null;
        }
        // Rules are tried in config order, and the first matching rule that produces a valid
        // difficulty decides the result; a matching rule that produces nothing lets the loop go on
        // to later rules.
        for (Config.Dimension rule : config.dimensions) {
            if (rule == null || !matchesDimension(rule.world_matches, dimensionId)) {
                continue;
            }
            Candidate best = chooseHigher(resolveZone(rule, level, position), resolveEntity(rule, entityTypeId));
            if (best == null) {
                // The rule-level difficulty is used only when neither a zone nor an entity matcher
                // produced a valid difficulty.
                Difficulty fallback = findDifficulty(rule.difficulty);
                if (fallback != null && fallback.isValid()) {
                    best = new Candidate(fallback);
                }
            }
            if (best != null) {
                return apply(best.difficulty(), boss);
            }
        }
        return null;
    }

    private static boolean matchesDimension(Config.Dimension.@Nullable Filters filters, ResourceLocation dimensionId) {
        // A rule without dimension filters matches every dimension.
        return filters == null || PatternMatching.universalMatch(dimensionId, filters.dimension);
    }

    /** The first matching zone's valid difficulty, with its type overridden by the first matching zone specifier. */
    private static @Nullable Candidate resolveZone(Config.Dimension rule, ServerLevel level,
                                            BossPackData.@Nullable Location position) {
        if (rule.zones == null) {
            return null;
        }
        Candidate best = null;
        // Zones whose filters match but whose difficulty is missing or invalid are skipped, so the
        // next matching zone can still win.
        for (Config.Zone zone : rule.zones) {
            if (zone == null || !matchesZone(zone.zone_matches, level, position)) {
                continue;
            }
            Difficulty difficulty = findDifficulty(zone.difficulty);
            if (difficulty != null && difficulty.isValid()) {
                best = new Candidate(difficulty);
                break;
            }
        }
        if (best == null || rule.zone_specifiers == null) {
            return best;
        }
        // Only the first matching specifier is used: if its name resolves to no type, the zone
        // difficulty is returned unchanged and later specifiers are never tried.
        for (Config.Zone.TypeOverride override : rule.zone_specifiers) {
            if (override != null && matchesZone(override.zone_matches, level, position)) {
                Config.DifficultyType type = findType(override.difficulty_name);
                return type == null ? best : new Candidate(best.difficulty().withType(type));
            }
        }
        return best;
    }

    private static boolean matchesZone(Config.Zone.@Nullable Filters filters, ServerLevel level,
                                BossPackData.@Nullable Location position) {
        // A zone without filters matches any location, including a boss with no location.
        if (filters == null) {
            return true;
        }
        if (filters.biome != null && !filters.biome.isEmpty()) {
            Optional<? extends Holder<Biome>> biome = holder(level, Registries.BIOME, position,
                    BossPackData.LocationType.BIOME);
            // A biome filter fails when the boss has no biome location, for example when its
            // location is a structure.
            if (biome.isEmpty()
                    || !PatternMatching.universalMatch(biome.get(), Registries.BIOME, filters.biome)) {
                return false;
            }
        }
        if (filters.structure != null && !filters.structure.isEmpty()) {
            Optional<? extends Holder<Structure>> structure = holder(level, Registries.STRUCTURE, position,
                    BossPackData.LocationType.STRUCTURE);
            // The biome check has already passed at this point, so the structure match alone
            // decides the result; both filters must match.
            return structure.isPresent() && PatternMatching.universalMatch(structure.get(),
                    Registries.STRUCTURE, filters.structure);
        }
        return true;
    }

    private static <T> Optional<? extends Holder<T>> holder(ServerLevel level,
                                                             ResourceKey<Registry<T>> registry,
                                                             BossPackData.@Nullable Location position,
                                                             BossPackData.LocationType kind) {
        // A holder is found only when the location's type equals the requested kind and it carries
        // an id; an id missing from the registry also gives an empty result.
        if (position == null || position.type() != kind || position.id().isEmpty()) {
            return Optional.empty();
        }
        // registryOrThrow throws if the registry is absent; applyTo catches that and disables
        // further evaluation.
        return level.registryAccess().registryOrThrow(registry)
                .getHolder(ResourceKey.create(registry, position.id().get()));
    }

    private static @Nullable Candidate resolveEntity(Config.Dimension rule, ResourceLocation entityTypeId) {
        if (rule.entities == null) {
            return null;
        }
        Optional<Holder.Reference<EntityType<?>>> holder =
                BuiltInRegistries.ENTITY_TYPE.getHolder(entityTypeId);
        // An entity type id not in the registry gives no entity candidate.
        if (holder.isEmpty()) {
            return null;
        }
        // The first matcher whose pattern matches and whose difficulty is valid wins; a match with
        // an invalid difficulty moves on to later matchers.
        for (Config.EntityMatcher matcher : rule.entities) {
            if (matcher == null || matcher.entity_type == null) {
                continue;
            }
            if (PatternMatching.universalMatch(holder.get(), Registries.ENTITY_TYPE, matcher.entity_type)) {
                Difficulty difficulty = findDifficulty(matcher.difficulty);
                if (difficulty != null && difficulty.isValid()) {
                    return new Candidate(difficulty);
                }
            }
        }
        return null;
    }

    /** Ties prefer the zone difficulty. */
    private static @Nullable Candidate chooseHigher(@Nullable Candidate zone, @Nullable Candidate entity) {
        if (zone == null && entity == null) {
            return null;
        }
        // -100 stands in for an absent candidate. With no zone and an entity at level 2, -100 >= 2
        // is false, so the entity wins; with both at level 3, the tie keeps the zone.
        int zoneLevel = zone != null ? zone.difficulty().level() : -100;
        int entityLevel = entity != null ? entity.difficulty().level() : -100;
        return zoneLevel >= entityLevel ? zone : entity;
    }

    private static @Nullable Difficulty findDifficulty(Config.@Nullable DifficultyReference reference) {
        if (reference == null || reference.name == null || reference.name.isEmpty()) {
            return null;
        }
        Config.DifficultyType type = findType(reference.name);
        if (type == null) {
            return null;
        }
        // Reward and entity levels fall back to the base level: with level 4, no entity_level and
        // reward_level 6, this builds Difficulty(type, 4, 4, 6).
        int rewardLevel = reference.reward_level != null ? reference.reward_level : reference.level;
        int entityLevel = reference.entity_level != null ? reference.entity_level : reference.level;
        return new Difficulty(type, reference.level, entityLevel, rewardLevel);
    }

    private static Config.@Nullable DifficultyType findType(@Nullable String name) {
        if (name == null) {
            return null;
        }
        // Names are compared exactly and case-sensitively, and the first resolved type with that
        // name is returned.
        for (Config.DifficultyType type : DifficultyTypes.resolved) {
            if (name.equals(type.name)) {
                return type;
            }
        }
        return null;
    }

    private static DungeonResult apply(Difficulty difficulty, LivingEntity boss) {
        int approximateMask = 0;
        boolean ourModifiers = false;
        // Modifiers scale with the entity level, not the base level. At an entity level of 0 or
        // below no modifiers are added, but a BossZone is still returned.
        int level = difficulty.entityLevel();
        Config.DifficultyType type = difficulty.type();
        if (level > 0 && type != null && type.entities != null) {
            PatternMatching.EntityData data = PatternMatching.EntityData.create(boss);
            // Every modifier uses this single id, so applyModifier's hasModifier check lets only
            // the first spec for a given attribute through and keeps a repeated call from stacking
            // it.
            ResourceLocation modifierId = ResourceLocation.fromNamespaceAndPath(Constants.DUNGEON_DIFFICULTY_ID, "location");
            for (Config.EntityModifier entityModifier : PatternMatching.getModifiersForEntity(type.entities, data)) {
                if (entityModifier.attributes == null) {
                    continue;
                }
                for (Config.AttributeModifier attributeModifier : entityModifier.attributes) {
                    int applied = applyModifier(attributeModifier, level, boss, modifierId);
                    // A result of 0 means a modifier was added to an attribute that has no
                    // approximate bit; it still counts as one of our modifiers.
                    if (applied >= 0) {
                        ourModifiers = true;
                        // Only randomised modifiers set approximate bits. They are OR-ed together, so
                        // randomised health and armor give 1 | 2 = 3.
                        if (attributeModifier.randomness > 0) {
                            approximateMask |= applied;
                        }
                    }
                }
            }
        }
        // The zone is reported even when no modifier was added, in which case ourModifiers is
        // false.
        BossZone zone = new BossZone(difficulty.typeTranslationKey(), difficulty.level(),
                difficulty.entityLevel(), difficulty.rewardLevel(), difficulty.allowsLootScaling(),
                ourModifiers);
        return new DungeonResult(zone, approximateMask);
    }

    /** Returns the {@link DungeonResult} approximate bit for the attribute, or -1 if none applied. */
    private static int applyModifier(Config.AttributeModifier spec, int level, LivingEntity boss,
                                     ResourceLocation modifierId) {
        // -1 covers a blank attribute name, an unparsable id, an unregistered attribute, an
        // attribute the boss lacks, and a modifier that is already present.
        if (spec.attribute == null || spec.attribute.isEmpty()) {
            return -1;
        }
        ResourceLocation attributeId = ResourceLocation.tryParse(spec.attribute);
        if (attributeId == null) {
            return -1;
        }
        Optional<Holder.Reference<Attribute>> attribute = BuiltInRegistries.ATTRIBUTE.getHolder(attributeId);
        if (attribute.isEmpty() || !boss.getAttributes().hasAttribute(attribute.get())) {
            return -1;
        }

        // With offset 0, value 0.2 and level 3 the raw amount is 0.6, which is then passed to
        // MathHelper.round with 0.05, a quarter of value, as its second argument.
        float amount = spec.offset + spec.value * level;
        amount = (float) MathHelper.round(amount, spec.value * 0.25f);

        // Every operation other than ADDITION maps to ADD_MULTIPLIED_BASE, so in the example above
        // max health would gain 0.6 times its base value.
        AttributeModifier.Operation operation = spec.operation == Config.Operation.ADDITION
                ? AttributeModifier.Operation.ADD_VALUE
                : AttributeModifier.Operation.ADD_MULTIPLIED_BASE;
        AttributeInstance target = boss.getAttribute(attribute.get());
        if (target == null || target.hasModifier(modifierId)) {
            return -1;
        }
        target.addPermanentModifier(new AttributeModifier(modifierId, amount, operation));
        // The bit is computed only after the modifier has been added, so a non-negative result
        // always means the attribute changed.
        return approximateBit(attribute.get());
    }

    private static int approximateBit(Holder<Attribute> attribute) {
        // Holders are compared by registry key. Attributes other than these three return 0,
        // meaning they were applied but add no approximate bit.
        if (attribute.is(Attributes.MAX_HEALTH.unwrapKey().orElseThrow())) {
            return BossStats.APPROX_HEALTH;
        }
        if (attribute.is(Attributes.ARMOR.unwrapKey().orElseThrow())) {
            return BossStats.APPROX_ARMOR;
        }
        if (attribute.is(Attributes.ATTACK_DAMAGE.unwrapKey().orElseThrow())) {
            return BossStats.APPROX_ATTACK;
        }
        return 0;
    }
}
