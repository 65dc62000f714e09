package com.selberio.bosschecklistadditions.core;

/**
 * Runtime settings, held in memory.
 */
public final class Settings {
    /**
     * Defaults used until setServer supplies other values.
     */
    public static final int DEFAULT_MINIMUM_DROP_TRIALS = 100;
    public static final int DEFAULT_MAXIMUM_DROP_TRIALS = 300;

    /**
     * Fields are volatile so values written by one thread are visible to readers on other threads.
     */
    private static volatile boolean hideMissingEntities = true;
    private static volatile boolean replaceStats = true;
    private static volatile boolean showPackInfoTab = true;
    private static volatile boolean replaceDrops = true;
    private static volatile boolean showTier = true;
    private static volatile boolean observeBaseValues = true;
    private static volatile boolean enableDungeonDifficulty = true;
    /**
     * Off by default; Constants.debug checks this flag before logging.
     */
    private static volatile boolean debugLogging = false;
    private static volatile boolean cacheDrops = true;

    /**
     * The trial counts are stored exactly as given; nothing here checks that the minimum stays
     * below the maximum.
     */
    private static volatile int minimumDropTrials = DEFAULT_MINIMUM_DROP_TRIALS;
    private static volatile int maximumDropTrials = DEFAULT_MAXIMUM_DROP_TRIALS;

    private Settings() {
    }

    /**
     * Whether bosses whose entity type is missing are hidden.
     */
    public static boolean hideMissingEntities() {
        return Settings.hideMissingEntities;
    }

    /**
     * Whether health, armor and attack are replaced by the computed stats.
     */
    public static boolean replaceStats() {
        return Settings.replaceStats;
    }

    /**
     * Whether the pack info tab is shown.
     */
    public static boolean showPackInfoTab() {
        return Settings.showPackInfoTab;
    }

    /**
     * Whether the drops are replaced by the computed drops.
     */
    public static boolean replaceDrops() {
        return Settings.replaceDrops;
    }

    /**
     * Whether a boss's tier is shown.
     */
    public static boolean showTier() {
        return Settings.showTier;
    }

    /**
     * Whether the base values of bosses are observed and remembered.
     */
    public static boolean observeBaseValues() {
        return Settings.observeBaseValues;
    }

    /**
     * Whether the dungeon difficulty integration is enabled.
     */
    public static boolean enableDungeonDifficulty() {
        return Settings.enableDungeonDifficulty;
    }

    /**
     * Whether diagnostic lines are written into the log.
     */
    public static boolean debugLogging() {
        return Settings.debugLogging;
    }

    /**
     * Whether computed drops are cached.
     */
    public static boolean cacheDrops() {
        return Settings.cacheDrops;
    }

    /**
     * Minimum number of drop simulations.
     */
    public static int minimumDropTrials() {
        return Settings.minimumDropTrials;
    }

    /**
     * Maximum number of drop simulations.
     */
    public static int maximumDropTrials() {
        return Settings.maximumDropTrials;
    }

    /**
     * Applies the client-side settings.
     */
    public static void setClient(
            final boolean hideMissingEntities,
            final boolean replaceStats,
            final boolean showPackInfoTab,
            final boolean replaceDrops,
            final boolean showTier
    ) {
        // Each field is written separately, so a reader running at the same time may see some new
        // values next to old ones.
        Settings.hideMissingEntities = hideMissingEntities;
        Settings.replaceStats = replaceStats;
        Settings.showPackInfoTab = showPackInfoTab;
        Settings.replaceDrops = replaceDrops;
        Settings.showTier = showTier;
    }

    /**
     * Applies the server-side settings.
     */
    public static void setServer(
            final boolean observeBaseValues,
            final boolean enableDungeonDifficulty,
            final boolean debugLogging,
            final boolean cacheDrops,
            final int minimumDropTrials,
            final int maximumDropTrials
    ) {
        // As in setClient, the fields change one by one, not all at once.
        Settings.observeBaseValues = observeBaseValues;
        Settings.enableDungeonDifficulty = enableDungeonDifficulty;
        Settings.debugLogging = debugLogging;
        Settings.cacheDrops = cacheDrops;
        Settings.minimumDropTrials = minimumDropTrials;
        Settings.maximumDropTrials = maximumDropTrials;
    }
}
