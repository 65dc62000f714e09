/*
 * Declares two NeoForge config specs and copies their current values into the shared Settings
 * holder. The client spec holds display toggles for the boss screens. The server spec holds
 * base-value observation, dungeon scaling, debug logging, drop caching and the bounds on drop
 * trials. The mod entry registers both specs and subscribes onLoading and onReloading, and both
 * handlers route through apply, which tells the specs apart by identity. A server reload also
 * queues a stats recalculation and a drop simulation restart on the server thread.
 */
package com.selberio.bosschecklistadditions.neoforge;

import com.selberio.bosschecklistadditions.core.Constants;
import com.selberio.bosschecklistadditions.core.Settings;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Configuration of the addition, with one spec for the client and one for the server.
 */
public final class AdditionsConfig {

  private AdditionsConfig() {}

  // --- Client ---

  private static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();

  /**
   * Each value must be defined on CLIENT_BUILDER before CLIENT_SPEC is built, so these static
   * fields rely on their textual order; the comment lines and translation key describe the entry
   * in the config file and config screen.
   */
  private static final ModConfigSpec.BooleanValue HIDE_MISSING_ENTITIES = CLIENT_BUILDER
      .comment("Remove Boss Checklist entries whose entity does not exist in the registry "
          + "(e.g. outdated default entries).",
          "Only has an effect with Boss Checklist 5.3.x. "
              + "From 5.4.0 on, Boss Checklist removes such entries itself.")
      .translation("boss_checklist_additions.configuration.hideMissingEntities")
      .define("hideMissingEntities", true);

  private static final ModConfigSpec.BooleanValue REPLACE_STATS = CLIENT_BUILDER
      .comment("Replace the health and armor shown in the boss info screen with the real values "
          + "of the modpack (solo).")
      .translation("boss_checklist_additions.configuration.replaceStats")
      .define("replaceStats", true);

  private static final ModConfigSpec.BooleanValue SHOW_PACK_INFO_TAB = CLIENT_BUILDER
      .comment("Show the Pack Info bookmark in the boss info screen. "
          + "The replaced values in the tooltip stay.")
      .translation("boss_checklist_additions.configuration.showPackInfoTab")
      .define("showPackInfoTab", true);

  private static final ModConfigSpec.BooleanValue REPLACE_DROPS = CLIENT_BUILDER
      .comment("Replace the drops shown in the boss info screen with the real drops of its loot table "
          + "(solo, no Looting), with their chance.")
      .translation("boss_checklist_additions.configuration.replaceDrops")
      .define("replaceDrops", true);

  private static final ModConfigSpec.BooleanValue SHOW_TIER = CLIENT_BUILDER
      .comment("Show the tier of a boss (Pack Info tab, stats tooltip, boss list tooltip) "
          + "if its pack file sets one.")
      .translation("boss_checklist_additions.configuration.showTier")
      .define("showTier", true);

  /**
   * Built only after all client values above are defined; a value defined after this line would
   * not be part of the spec.
   */
  public static final ModConfigSpec CLIENT_SPEC = CLIENT_BUILDER.build();

  // --- Server ---

  private static final ModConfigSpec.Builder SERVER_BUILDER = new ModConfigSpec.Builder();

  /**
   * Server values follow the same rule as the client ones: all must be defined before SERVER_SPEC
   * is built further down.
   */
  private static final ModConfigSpec.BooleanValue OBSERVE_BASE_VALUES = SERVER_BUILDER
      .comment("Remember the base attributes of bosses that are spawned in the world, for bosses "
          + "that set their real values only on spawn.",
          "Values that were already observed stay in use, /bcadditions forget removes them.")
      .translation("boss_checklist_additions.configuration.observeBaseValues")
      .define("observeBaseValues", true);

  private static final ModConfigSpec.BooleanValue ENABLE_DUNGEON_DIFFICULTY = SERVER_BUILDER
      .comment("Include the zone and the attribute modifiers of Dungeon Difficulty in the boss stats "
          + "(needs Dungeon Difficulty).")
      .translation("boss_checklist_additions.configuration.enableDungeonDifficulty")
      .define("enableDungeonDifficulty", true);

  private static final ModConfigSpec.BooleanValue DEBUG_LOGGING = SERVER_BUILDER
      .comment("Write additional information about the stat calculation to the log.")
      .translation("boss_checklist_additions.configuration.debugLogging")
      .define("debugLogging", false);

  private static final ModConfigSpec.BooleanValue CACHE_DROPS = SERVER_BUILDER
      .comment("Save simulated boss drops and reuse them on the next start/reload while "
          + "mods, datapacks and loot tables stay the same.",
          "false: always simulate again. A config file of another mod is not detected, "
          + "use /bcadditions drops refresh after changing one.")
      .translation("boss_checklist_additions.configuration.cacheDrops")
      .define("cacheDrops", true);

  /**
   * defineInRange only bounds each value on its own to 1 through Integer.MAX_VALUE; the
   * minimum-versus-maximum relation is enforced later in apply.
   */
  private static final ModConfigSpec.IntValue MINIMUM_DROP_TRIALS = SERVER_BUILDER
      .comment("Minimum number of trials simulated for every boss before the result may be considered stable.")
      .translation("boss_checklist_additions.configuration.minimumDropTrials")
      .defineInRange("minimumDropTrials", Settings.DEFAULT_MINIMUM_DROP_TRIALS, 1, Integer.MAX_VALUE);

  private static final ModConfigSpec.IntValue MAXIMUM_DROP_TRIALS = SERVER_BUILDER
      .comment("Maximum number of trials simulated for every boss.",
          "If this is lower than minimumDropTrials, minimumDropTrials is used for both values.")
      .translation("boss_checklist_additions.configuration.maximumDropTrials")
      .defineInRange("maximumDropTrials", Settings.DEFAULT_MAXIMUM_DROP_TRIALS, 1, Integer.MAX_VALUE);

  /**
   * Built last in the server section so it contains every server value defined above it.
   */
  public static final ModConfigSpec SERVER_SPEC = SERVER_BUILDER.build();

  // --- Reload ---

  public static void onLoading(ModConfigEvent.Loading event) {
    // The first load only pushes values into Settings and recalculates nothing; stats and drops
    // are computed by the server lifecycle handlers.
    apply(event.getConfig().getSpec());
  }

  /**
   * A client reload only updates Settings, while a server reload also recomputes what depends on
   * the server values.
   */
  public static void onReloading(ModConfigEvent.Reloading event) {
    apply(event.getConfig().getSpec());
    if (event.getConfig().getSpec() == SERVER_SPEC) {
      recalculateLater();
    }
  }

  /**
   * The spec is matched by reference against the two specs of this class; any other spec leaves
   * Settings untouched.
   */
  private static void apply(Object spec) {
    if (spec == CLIENT_SPEC) {
      Settings.setClient(HIDE_MISSING_ENTITIES.get(), REPLACE_STATS.get(),
          SHOW_PACK_INFO_TAB.get(), REPLACE_DROPS.get(), SHOW_TIER.get());
    } else if (spec == SERVER_SPEC) {
      int minimumTrials = MINIMUM_DROP_TRIALS.get();
      int maximumTrials = MAXIMUM_DROP_TRIALS.get();
      // For example, with minimumDropTrials 500 and maximumDropTrials 200, a warning is logged and
      // 500 is passed for both bounds; the stored config values themselves stay unchanged.
      if (maximumTrials < minimumTrials) {
        Constants.LOGGER.warn("maximumDropTrials ({}) is lower than minimumDropTrials ({}); "
            + "using {} for both", maximumTrials, minimumTrials, minimumTrials);
        maximumTrials = minimumTrials;
      }
      Settings.setServer(OBSERVE_BASE_VALUES.get(),
          ENABLE_DUNGEON_DIFFICULTY.get(), DEBUG_LOGGING.get(), CACHE_DROPS.get(),
          minimumTrials, maximumTrials);
    }
  }

  /** Recalculates the stats and restarts the drop simulation on the server thread. */
  private static void recalculateLater() {
    // Returns null when no server is running, for example on a client that is still in the menus,
    // and then nothing is scheduled.
    MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
    if (server != null) {
      // execute hands the work to the server thread instead of running it on the thread that
      // delivered the reload event; stats are recalculated before the drop simulation restarts.
      server.execute(() -> {
        StatsService.recalculateAndBroadcast(server);
        DropsService.restart(server);
      });
    }
  }
}
