package com.selberio.bosschecklistadditions.neoforge;

import com.selberio.bosschecklistadditions.core.Constants;
import com.selberio.bosschecklistadditions.core.LootResourcesFingerprint;
import com.selberio.bosschecklistadditions.core.Settings;
import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * Computes the {@link LootDropsCalculator} fingerprint that decides whether a saved simulation result can be reused.
 */
final class DropsFingerprint {
    /**
     * Changes only when the simulation algorithm changes; part of the global fingerprint.
     */
    private static final int SIMULATION_VERSION = 2;

    /**
     * The per-run part of the fingerprint: mods, datapacks, and the trial settings.
     */
    private static volatile String globalPart = "";

    private DropsFingerprint() {
    }

    /**
     * Recalculates the per-run part; called whenever the drops are queued.
     *
     * @param server the server
     */
    static void refreshGlobalPart(MinecraftServer server) {
        // Mods and packs are sorted so that load order alone never changes the hash.
        final String mods = ModList.get().getMods().stream()
                .map(m -> m.getModId() + "@" + m.getVersion())
                .sorted()
                .collect(Collectors.joining(","));
        final String datapacks = server.getPackRepository().getSelectedIds().stream()
                .sorted()
                .collect(Collectors.joining(","));
        globalPart = "sim" + SIMULATION_VERSION + ";mods=" + mods
                + ";packs=" + datapacks
                + ";trials=" + Settings.minimumDropTrials() + ":" + Settings.maximumDropTrials();
    }

    /**
     * Computes the saved-drops fingerprint.
     *
     * @param server           the server
     * @param tables           the loot tables in simulation order
     * @param minLevel         the lowest level the boss is simulated at
     * @param maxLevel         the highest level the boss is simulated at
     * @param packLootTableIds the loot tables the boss pack file lists
     * @return the fingerprint, or null when a loot table cannot be serialized or hashed, in which case the drops won't be cached
     */
    @Nullable
    static String compute(MinecraftServer server, List<LootTable> tables, int minLevel, int maxLevel,
                          List<ResourceLocation> packLootTableIds) {
        // Starts from the per-run part as last set by refreshGlobalPart; it is not recomputed
        // here.
        final StringBuilder builder = new StringBuilder(globalPart);
        builder.append(";loot=").append(LootResourcesFingerprint.get());
        builder.append(";level=").append(minLevel).append(":").append(maxLevel);
        builder.append(";pack=").append(
                packLootTableIds.stream().map(ResourceLocation::toString).sorted().collect(Collectors.joining(",")));

        final RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, server.registryAccess());
        // Tables are appended in the given order, not sorted, so reordering the simulation changes
        // the hash.
        for (LootTable table : tables) {
            final DataResult<JsonElement> result = LootTable.DIRECT_CODEC.encodeStart(ops, table);
            final Optional<JsonElement> element = result.result();
            // A single table that cannot be encoded makes the whole fingerprint null, so none of
            // these drops are saved.
            if (element.isEmpty()) {
                return null;
            }
            builder.append(";table=").append(element.get());
        }
        return sha1(builder.toString());
    }

    /**
     * @param text the text
     * @return the lowercase hex SHA-1, or null when hashing fails
     */
    @Nullable
    private static String sha1(String text) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // Explicit UTF-8 keeps the hash independent of the platform charset; the result is
            // always 40 hex characters.
            return HexFormat.of().formatHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // This also covers NoSuchAlgorithmException, and a null here means the drops are not
            // cached.
            Constants.LOGGER.warn("Could not hash a boss drops fingerprint", e);
            return null;
        }
    }
}
