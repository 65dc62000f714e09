package com.selberio.bosschecklistadditions.client;

import com.selberio.bosschecklistadditions.core.BossZone;

import java.util.Locale;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Resolves ids to display names.
 *
 * <p>If the current {@link Language} has a translation for the id's key, that
 * is used; otherwise a readable name is generated from the id path.
 */
public final class NameLookup {

    private NameLookup() {
    }

    public static Component dimension(ResourceLocation id) {
        return named("boss_checklist_additions.dimension." + key(id), id);
    }

    public static Component structure(ResourceLocation id) {
        return named("structure." + key(id), id);
    }

    public static Component biome(ResourceLocation id) {
        return named("biome." + key(id), id);
    }

    /**
     * Readout of a zone: the zone-type name plus the zone level.
     */
    public static Component zone(BossZone zone) {
        String key = zone.typeKey();
        if (Language.getInstance().has(key)) {
            return Component.translatable(key, String.valueOf(zone.level()));
        }
        // Without a translation, only the last dot segment of the key is used. For example,
        // "x.y.frost_zone" at level 3 becomes "Frost Zone 3". A key without a dot is used whole.
        return Component.literal(readable(key.substring(key.lastIndexOf('.') + 1)) + " " + zone.level());
    }

    private static Component named(String key, ResourceLocation id) {
        // The fallback uses only the path, so ids from different namespaces with the same path
        // read alike.
        return Language.getInstance().has(key)
                ? Component.translatable(key)
                : Component.literal(readable(id.getPath()));
    }

    private static String key(ResourceLocation id) {
        // For example, "minecraft:plains" becomes "minecraft.plains", giving the biome key
        // "biome.minecraft.plains".
        return id.getNamespace() + "." + id.getPath();
    }

    /**
     * Turns an id path into a display name, such as "iron_golem" into "Iron Golem".
     */
    public static String readable(String path) {
        StringBuilder result = new StringBuilder();
        // Runs of underscores, slashes and whitespace split words, so "a__b/c" gives "A B C". A
        // leading separator yields an empty first word, which is skipped. Empty input returns "".
        for (String word : path.split("[_/\\s]+")) {
            if (word.isEmpty()) continue;
            if (!result.isEmpty()) {
                result.append(' ');
            }
            // Only the first letter is uppercased and the rest is kept as is. Locale.ROOT avoids
            // locale-specific casing.
            result.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return result.toString();
    }
}
