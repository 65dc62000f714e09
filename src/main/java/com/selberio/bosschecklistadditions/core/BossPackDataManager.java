package com.selberio.bosschecklistadditions.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.Nullable;

/**
 * Loads boss pack files from {@code data/<namespace>/boss_checklist_additions/bosses/*.json}, keyed
 * by the entity id they describe. Files that cannot be parsed are skipped with a warning.
 */
public final class BossPackDataManager extends SimpleJsonResourceReloadListener {

    public static final String DIRECTORY = "boss_checklist_additions/bosses";

    /**
     * Both fields are only ever replaced as a whole, never mutated, so a reader sees either the
     * previous load or the new one.
     */
    private static volatile Map<String, BossPackData> data = Map.of();
    private static volatile int maxTier = 0;

    public BossPackDataManager() {
        super(new Gson(), DIRECTORY);
    }

    /** The highest {@code tier} any pack file declares; 0 if no file declares one. */
    public static int maxTier() {
        return maxTier;
    }

    @Nullable
    public static BossPackData get(String entityId) {
        return data.get(entityId);
    }

    public static void clear() {
        data = Map.of();
        maxTier = 0;
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<String, BossPackData> loaded = new HashMap<>();
        // Sorted by file id, so a later file for the same entity replaces an earlier one deterministically
        for (Map.Entry<ResourceLocation, JsonElement> entry : new TreeMap<>(files).entrySet()) {
            ResourceLocation file = entry.getKey();
            // Used only in log messages. It is rebuilt from the file id, e.g. mod:dragon gives
            // data/mod/boss_checklist_additions/bosses/dragon.json.
            String location = "data/" + file.getNamespace() + "/" + DIRECTORY + "/" + file.getPath() + ".json";
            try {
                DataResult<BossPackData> parsed = BossPackData.CODEC.parse(JsonOps.INSTANCE,
                        sanitizeTier(entry.getValue(), location));
                // An invalid file is skipped entirely, so any earlier file for the same entity
                // stays in place.
                if (parsed.error().isPresent()) {
                    Constants.LOGGER.warn("Skipping invalid boss pack file {}: {}",
                            location, parsed.error().get().message());
                    continue;
                }
                BossPackData pack = parsed.result().orElseThrow();
                // Keyed by the entity id string, so of two files for one entity the later one in
                // sort order wins.
                BossPackData overridden = loaded.put(pack.entity().toString(), pack);
                if (overridden != null) {
                    Constants.debug("{} replaces an earlier pack file for {}", location, pack.entity());
                }
            } catch (Exception e) {
                Constants.LOGGER.warn("Skipping unreadable boss pack file {}", location, e);
            }
        }
        // The new map is an unmodifiable copy that replaces the earlier load entirely.
        data = Map.copyOf(loaded);
        // Bosses without a tier count as 0. Example: tiers 2 and 5 give 5; no tiers at all gives
        // 0.
        maxTier = loaded.values().stream().mapToInt(p -> p.tier().orElse(0)).max().orElse(0);
        Constants.debug("Loaded {} boss pack files", data.size());
        LootResourcesFingerprint.recompute(resourceManager);
    }

    /**
     * Removes a {@code tier} that is not a whole number >= 1, with a warning, so the rest of the
     * file still loads. The original element is left unchanged.
     */
    private static JsonElement sanitizeTier(JsonElement element, String location) {
        if (!(element instanceof JsonObject json) || !json.has("tier")) {
            return element;
        }
        JsonElement tier = json.get("tier");
        // Strings, booleans, null, arrays and objects all count as invalid.
        Integer value = tier.isJsonPrimitive() && tier.getAsJsonPrimitive().isNumber()
                ? asWholeNumber(tier) : null;
        // Example: 3 and 3.0 are kept; 2.5, 0 and -1 are removed.
        if (value != null && value >= 1) {
            return element;
        }
        Constants.LOGGER.warn("Ignoring invalid 'tier' in boss pack file {}: must be a whole number >= 1", location);
        // A copy is changed so the element passed in by the reload stays untouched.
        JsonObject copy = json.deepCopy();
        copy.remove("tier");
        return copy;
    }

    /** The element as an int if it holds a whole number in int range, otherwise {@code null}. */
    @Nullable
    private static Integer asWholeNumber(JsonElement element) {
        try {
            double number = element.getAsDouble();
            // A fraction or out-of-range number yields an int that differs from the double, e.g.
            // 2.5 gives 2, so it is rejected.
            int asInt = element.getAsInt();
            return number == asInt ? asInt : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
