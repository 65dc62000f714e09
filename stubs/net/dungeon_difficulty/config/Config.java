// Stand-in for Dungeon Difficulty's config (the mod cannot be had here), read with Gson from <world>/dungeon_difficulty.json.
package net.dungeon_difficulty.config;

public class Config {
    public DifficultyType[] difficulty_types;
    public Dimension[] dimensions;

    public static class Dimension {
        public Filters world_matches;
        public Zone[] zones;
        public Zone.TypeOverride[] zone_specifiers;
        public EntityMatcher[] entities;
        public DifficultyReference difficulty;

        public static class Filters {
            public String dimension;
        }
    }

    public static class Zone {
        public Filters zone_matches;
        public DifficultyReference difficulty;

        public static class Filters {
            public String biome;
            public String structure;
        }

        /** Gives a matching zone the named difficulty type instead of its own. */
        public static class TypeOverride {
            public Filters zone_matches;
            public String difficulty_name;
        }
    }

    public static class EntityMatcher {
        public String entity_type;
        public DifficultyReference difficulty;
    }

    public static class DifficultyReference {
        public String name;
        public int level;
        public Integer entity_level;
        public Integer reward_level;
    }

    public static class DifficultyType {
        public String name;
        public boolean allow_loot_scaling = true;
        public EntityModifier[] entities;
    }

    public static class EntityModifier {
        public Filters entity_matches;
        public AttributeModifier[] attributes;

        public static class Filters {
            public String entity_id;
        }
    }

    /** Per level: offset + value * level. */
    public static class AttributeModifier {
        public String attribute;
        public Operation operation;
        public float value;
        public float offset;
        public float randomness;
    }

    public enum Operation {
        ADDITION, MULTIPLY_BASE
    }
}
