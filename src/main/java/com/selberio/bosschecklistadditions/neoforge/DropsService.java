/*
 * Runs one pass of drop simulations. restart sorts the loaded boss ids, refreshes the global
 * fingerprint part, prunes saved entries when caching is on, queues the ids in the scheduler and
 * resets the run counters. Each tick then takes the bosses the scheduler finished, stores them in
 * the server cache and broadcasts them as one update. A summary is logged once the scheduler goes
 * idle.
 */
package com.selberio.bosschecklistadditions.neoforge;

import com.selberio.bosschecklistadditions.core.BossDrops;
import com.selberio.bosschecklistadditions.core.Constants;
import com.selberio.bosschecklistadditions.core.ServerBossDropsCache;
import com.selberio.bosschecklistadditions.core.Settings;
import com.selberio.bosschecklistadditions.core.network.BossDropsPayload;
import com.selberio.bosschecklistadditions.core.network.BossDropsUpdatePayload;
import com.yori3o.boss_checklist.common.server.data.ServerBossIdsLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The drop simulations' run state: queuing them, the time-sliced execution, and sending the results to players.
 */
public final class DropsService {
    /**
     * Wall-clock start of the run; the summary reports the time since then in seconds.
     */
    private static volatile long startedAtMillis;

    private static volatile int queuedTotal;

    /**
     * Counts only finished bosses with at least one drop, so empty results are not counted as
     * having a loot table.
     */
    private static volatile int finishedThisRun;

    private static volatile int fromCacheThisRun;

    private DropsService() {
    }

    /**
     * Queues every loaded boss for simulation.
     *
     * @param server the server
     */
    public static void restart(MinecraftServer server) {
        try {
            // Sorting the copy gives the scheduler the same processing order on every run.
            final List<String> bosses = new ArrayList<>(ServerBossIdsLoader.LOADED_BOSSES);
            bosses.sort(String::compareTo);
            // Runs before any session is prepared, so fingerprints reflect the current mods,
            // datapacks and trial settings.
            DropsFingerprint.refreshGlobalPart(server);
            if (Settings.cacheDrops()) {
                // Removes saved entries for bosses that are no longer loaded.
                DropsSavedData.get(server).retainOnly(bosses);
            }
            DropsScheduler.restart(bosses);
            startedAtMillis = System.currentTimeMillis();
            queuedTotal = bosses.size();
            finishedThisRun = 0;
            fromCacheThisRun = 0;
            Constants.LOGGER.info("Queued a boss drops simulation for {} boss(es)", queuedTotal);
        } catch (Throwable t) {
            // Errors are logged, not rethrown, so the calling server code keeps running.
            Constants.LOGGER.error("Could not queue boss drops", t);
        }
    }

    /**
     * Drops the saved simulations and queues everything again.
     *
     * @param server the server
     */
    public static void refresh(MinecraftServer server) {
        // Kept in its own try so a failure to clear still lets restart queue the bosses.
        try {
            DropsSavedData.get(server).clearAll();
        } catch (Throwable t) {
            Constants.LOGGER.error("Could not clear the saved boss drops", t);
        }
        restart(server);
    }

    /**
     * Advances the simulation by one budgeted slice.
     *
     * @param server the server
     */
    public static void tick(MinecraftServer server) {
        // Once the last boss has finished, this early return keeps the summary below from being
        // logged again on every later tick.
        if (DropsScheduler.isIdle()) {
            return;
        }
        final List<DropsScheduler.FinishedBoss> finished;
        try {
            finished = DropsScheduler.tick(server);
        } catch (Throwable t) {
            Constants.LOGGER.error("Could not simulate boss drops", t);
            return;
        }
        if (!finished.isEmpty()) {
            final List<BossDrops> entries = new ArrayList<>(finished.size());
            for (DropsScheduler.FinishedBoss boss : finished) {
                ServerBossDropsCache.update(boss.drops());
                entries.add(boss.drops());
                if (!boss.drops().drops().isEmpty()) {
                    finishedThisRun++;
                }
                logFinished(boss);
            }
            Constants.debug("Simulated drops for {} more bosses", finished.size());
            // One payload carries every boss finished in this slice.
            Net.broadcast(server, new BossDropsUpdatePayload(entries));
        }
        // Idle here means the final boss finished during this call.
        if (DropsScheduler.isIdle()) {
            final double seconds = (System.currentTimeMillis() - startedAtMillis) / 1_000.0;
            Constants.LOGGER.info("Finished simulating boss drops: {} of {} boss(es) have a loot table, {} from the cache (took {})",
                    finishedThisRun, queuedTotal, fromCacheThisRun, String.format(Locale.ROOT, "%.1fs", seconds));
        }
    }

    private static void logFinished(DropsScheduler.FinishedBoss boss) {
        if (boss.fromCache()) {
            fromCacheThisRun++;
            Constants.debug("Drops {}: from the cache", boss.drops().entityId());
            return;
        }
        // With zero trials there is no timing to report, and the per-trial division would divide
        // by zero.
        if (boss.trials() <= 0) {
            return;
        }
        final double totalMs = boss.elapsedNanos() / 1_000_000.0;
        // For example, 120 ms over 40 trials logs "120.0" ms total and "3.00" ms per trial.
        final double perTrialMs = totalMs / boss.trials();
        Constants.debug("Drops {}: {} trials, {} ms total, {} ms/trial, {} ticks",
                boss.drops().entityId(), boss.trials(),
                String.format(Locale.ROOT, "%.1f", totalMs),
                String.format(Locale.ROOT, "%.2f", perTrialMs),
                boss.ticks());
    }

    /**
     * Aborts the run and discards the partial result.
     */
    public static void stop() {
        DropsScheduler.stop();
    }

    /**
     * Sends every known boss drops to the player.
     *
     * @param player the player
     */
    public static void sendAll(ServerPlayer player) {
        // The cache also holds results from an unfinished run, so a player can receive partial
        // data.
        Net.send(player, new BossDropsPayload(ServerBossDropsCache.get()));
    }
}
