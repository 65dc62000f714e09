package com.selberio.bosschecklistadditions.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;

/**
 * The data a boss pack contributes per boss, i.e. the content of a single boss pack file.
 *
 * @param entity         the entity id of the boss this data describes
 * @param dimension      dimension the boss is found in, if given
 * @param location       where the boss is found, if given
 * @param baseAttributes base stats of the boss (see {@link BaseAttributes}), if given
 * @param hidden         whether this boss is hidden; {@code false} by default
 * @param lootTables     loot table ids for the boss; a single id or a list, empty by default
 * @param tier           progression tier of the boss, if any
 */
public record BossPackData(
        ResourceLocation entity,
        Optional<ResourceLocation> dimension,
        Optional<Location> location,
        Optional<BaseAttributes> baseAttributes,
        boolean hidden,
        List<ResourceLocation> lootTables,
        Optional<Integer> tier
) {

    /**
     * This accepts either a single id or a list. A one-element list encodes back as a bare id; any
     * other size, including empty, encodes as a list. Example: "a:b" decodes to [a:b] and encodes
     * back to "a:b".
     */
    private static final Codec<List<ResourceLocation>> LOOT_TABLES_CODEC =
            Codec.either(ResourceLocation.CODEC, ResourceLocation.CODEC.listOf()).xmap(
                    either -> either.map(List::of, list -> list),
                    list -> list.size() == 1 ? Either.left(list.get(0)) : Either.right(list)
            );

    /**
     * Only entity is required. A missing hidden decodes to false and missing loot_tables to an
     * empty list. tier is not range-checked here; BossPackDataManager removes invalid values
     * before parsing.
     */
    public static final Codec<BossPackData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            ResourceLocation.CODEC.fieldOf("entity").forGetter(BossPackData::entity),
            ResourceLocation.CODEC.optionalFieldOf("dimension").forGetter(BossPackData::dimension),
            Location.CODEC.optionalFieldOf("location").forGetter(BossPackData::location),
            BaseAttributes.CODEC.optionalFieldOf("base_attributes").forGetter(BossPackData::baseAttributes),
            Codec.BOOL.optionalFieldOf("hidden", false).forGetter(BossPackData::hidden),
            LOOT_TABLES_CODEC.optionalFieldOf("loot_tables", List.of()).forGetter(BossPackData::lootTables),
            Codec.INT.optionalFieldOf("tier").forGetter(BossPackData::tier)
    ).apply(inst, BossPackData::new));

    /**
     * A location in a pack file: type is required, id is optional.
     */
    public record Location(LocationType type, Optional<ResourceLocation> id) {

        public static final Codec<Location> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                LocationType.CODEC.fieldOf("type").forGetter(Location::type),
                ResourceLocation.CODEC.optionalFieldOf("id").forGetter(Location::id)
        ).apply(inst, Location::new));
    }

    public enum LocationType implements StringRepresentable {
        /**
         * Pack files use these lowercase names for the location type, and fromEnum decodes by
         * them.
         */
        STRUCTURE("structure"), BIOME("biome"), SUMMONED("summoned"), NATURAL("natural");

        public static final Codec<LocationType> CODEC = StringRepresentable.fromEnum(LocationType::values);

        private final String name;

        LocationType(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

}
