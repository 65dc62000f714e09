package com.selberio.bosschecklistadditions.core;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * A fingerprint over the loot-related datapack files that can influence a
 * generated drop analysis.
 *
 * <p>Global loot modifiers and lootintegrations loot tables can change any
 * boss's drops, so their paths and bytes are fingerprinted.</p>
 */
public final class LootResourcesFingerprint {
    /**
     * Empty until the first recompute and after clear.
     */
    private static volatile String value = "";

    private LootResourcesFingerprint() {
    }

    public static String get() {
        return LootResourcesFingerprint.value;
    }

    public static void clear() {
        LootResourcesFingerprint.value = "";
    }

    /**
     * Computes a SHA-1 over the path and the bytes of every matching file; the result is 40 hex
     * characters.
     */
    public static void recompute(final ResourceManager resourceManager) {
        try {
            // Sorting by the id string keeps the digest independent of the order in which
            // resources are listed.
            final Map<ResourceLocation, Resource> resources = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));

            resources.putAll(resourceManager.listResources("loot_modifiers", id -> true));
            resources.putAll(resourceManager.listResources("loot_table", id -> id.getNamespace().equals("lootintegrations")));

            final MessageDigest digest = MessageDigest.getInstance("SHA-1");

            for (final Map.Entry<ResourceLocation, Resource> entry : resources.entrySet()) {
                // Including the path means renaming or moving a file changes the fingerprint even
                // when its bytes stay the same.
                digest.update(entry.getKey().toString().getBytes(StandardCharsets.UTF_8));

                try (final InputStream in = entry.getValue().open()) {
                    digest.update(in.readAllBytes());
                }
            }

            LootResourcesFingerprint.value = HexFormat.of().formatHex(digest.digest());
            Constants.debug("Loot resources fingerprint: {} file(s), {}", resources.size(), LootResourcesFingerprint.value);
        } catch (final Exception e) {
            Constants.LOGGER.warn("Could not compute the loot resources fingerprint, boss drops will not be cached", e);

            // A unique value must never accidentally match a disk cache entry.
            LootResourcesFingerprint.value = "error-" + System.nanoTime();
        }
    }
}
