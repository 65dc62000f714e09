/*
 * Feeds BossPackDataManager.apply a hand-built map of JSON boss files and reads the per-entity
 * results and maxTier back through its static getters.
 */
package com.selberio.bosschecklistadditions.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.junit.jupiter.api.Test;

class BossPackDataManagerTest {

    /** Rule under job 4: files apply in id order whatever the map order; only whole tiers >= 1 stay, the rest of a file loads. */
    @Test
    void laterFileWinsAndOnlyWholeTiersStay() {
        // A LinkedHashMap keeps "b" ahead of "a", so the result shows that ordering comes from the
        // ids: a (tier 7) applies first and b (tier 3) overrides it.
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        file(files, "b", "{\"entity\": \"a:one\", \"tier\": 3.0}");
        file(files, "a", "{\"entity\": \"a:one\", \"tier\": 7}");
        // 2.5 is not a whole number, so the tier is dropped, but the hidden flag from the same
        // file still loads.
        file(files, "c", "{\"entity\": \"a:two\", \"tier\": 2.5, \"hidden\": true}");
        // Tier 0 is below 1 and the quoted "3" is a string, not a number, so both entities end up
        // with no tier.
        file(files, "d", "{\"entity\": \"a:three\", \"tier\": 0}");
        file(files, "e", "{\"entity\": \"a:four\", \"tier\": \"3\"}");
        new BossPackDataManager().apply(files, new ResourceManager(Path.of("no-pack")), ProfilerFiller.EMPTY);

        assertEquals(Optional.of(3), BossPackDataManager.get("a:one").tier());
        assertEquals(Optional.empty(), BossPackDataManager.get("a:two").tier());
        assertTrue(BossPackDataManager.get("a:two").hidden());
        assertEquals(Optional.empty(), BossPackDataManager.get("a:three").tier());
        assertEquals(Optional.empty(), BossPackDataManager.get("a:four").tier());
        // The 7 was overwritten by the 3, so the highest tier left is 3.
        assertEquals(3, BossPackDataManager.maxTier());
    }

    private static void file(Map<ResourceLocation, JsonElement> files, String name, String json) {
        // Each file gets the namespace "pack" and its name as the path, which sets its place in
        // the id order.
        files.put(ResourceLocation.fromNamespaceAndPath("pack", name), JsonParser.parseString(json));
    }
}
