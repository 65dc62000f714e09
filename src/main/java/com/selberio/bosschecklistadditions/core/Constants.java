/*
 * Holds the mod id, integration ids, the shared logger and helpers for namespaced ids and optional
 * debug logging.
 */
package com.selberio.bosschecklistadditions.core;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

public final class Constants {
    public static final String MOD_ID = "boss_checklist_additions";

    public static final String DYNAMIC_DIFFICULTY_ID = "dynamic_difficulty";
    public static final String DUNGEON_DIFFICULTY_ID = "dungeon_difficulty";

    public static final Logger LOGGER = LogUtils.getLogger();

    private Constants() {
    }

    public static ResourceLocation id(final String path) {
        return ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, path);
    }

    /**
     * Logs a diagnostic message when debug logging is enabled.
     */
    public static void debug(final String message, final Object... args) {
        if (Settings.debugLogging()) {
            // Debug lines are written at info level with a prefix, so they appear without changing
            // the logger level. Arguments are passed as placeholders.
            Constants.LOGGER.info("[debug] " + message, args);
        }
    }
}
