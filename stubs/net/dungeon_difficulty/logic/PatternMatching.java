// Stand-in for Dungeon Difficulty's pattern matching (the mod cannot be had here).
package net.dungeon_difficulty.logic;

import java.util.Arrays;
import java.util.List;
import net.dungeon_difficulty.config.Config;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class PatternMatching {
    public record EntityData(ResourceLocation entityId) {
        public static EntityData create(LivingEntity entity) {
            return new EntityData(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
        }
    }

    /** An empty pattern matches all; a "#tag" matches nothing (no tags here); else the exact id or a regular expression. */
    public static boolean universalMatch(ResourceLocation id, String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            return true;
        }
        return !pattern.startsWith("#") && id.toString().matches(pattern);
    }

    public static <T> boolean universalMatch(Holder<T> holder, ResourceKey<? extends Registry<T>> registry, String pattern) {
        return holder.unwrapKey().map(key -> universalMatch(key.location(), pattern)).orElse(false);
    }

    public static List<Config.EntityModifier> getModifiersForEntity(Config.EntityModifier[] modifiers, EntityData data) {
        return Arrays.stream(modifiers).filter(modifier -> modifier.entity_matches == null
                || universalMatch(data.entityId(), modifier.entity_matches.entity_id)).toList();
    }
}
