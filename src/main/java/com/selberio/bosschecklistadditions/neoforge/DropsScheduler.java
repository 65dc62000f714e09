package com.selberio.bosschecklistadditions.neoforge;

import com.selberio.bosschecklistadditions.core.BossDrops;
import com.selberio.bosschecklistadditions.core.Constants;
import com.selberio.bosschecklistadditions.core.Settings;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/**
 * Slices the simulation across server ticks. Every tick grants a time budget derived from the leftover tick
 * time; a trial is only started inside the accumulated budget and then booked with its real runtime, so debt
 * from a long trial is paid off by later ticks.
 */
final class DropsScheduler {
    /**
     * The average tick time the simulation aims to stay under.
     */
    private static final double TARGET_MS = 40.0;

    /**
     * The minimum time slice per tick, even on an overloaded server.
     */
    private static final double MIN_MS = 2.0;

    /**
     * The maximum time slice per tick while players are online.
     */
    private static final double MAX_MS = 15.0;

    /**
     * Above this smoothed tick time the simulation pauses completely.
     */
    private static final double OVERLOADED_MS = 50.0 - 5.0;

    private static final long SLOW_TRIAL_NANOS = 50_000_000;

    private static final int ORIGIN_SEARCH_RADIUS = 8;

    private static final double MAX_MS_IDLE = 30.0;

    private static final Deque<String> pending = new ArrayDeque<>();

    @Nullable
    private static LootDropsCalculator.Session current;

    @Nullable
    private static BlockPos simulationOrigin;

    /**
     * The time still available for trials; negative while a trial's actual cost exceeded the budget.
     */
    private static long timeCreditNanos;

    private static boolean warnedSlowTrialThisRun;

    private DropsScheduler() {
    }

    /**
     * Aborts whatever is running and queues the given bosses from scratch.
     *
     * @param bossIds the boss entity ids
     */
    static void restart(Collection<String> bossIds) {
        // The running session is discarded first, so its partial result is never reported.
        abandonCurrent();
        pending.clear();
        pending.addAll(bossIds);
        simulationOrigin = null;
        timeCreditNanos = 0;
        warnedSlowTrialThisRun = false;
    }

    /**
     * Stops without starting anything new.
     */
    static void stop() {
        abandonCurrent();
        pending.clear();
        simulationOrigin = null;
        timeCreditNanos = 0;
    }

    /**
     * @return true when nothing is running or queued
     */
    static boolean isIdle() {
        return current == null && pending.isEmpty();
    }

    /**
     * @return the number of queued bosses that haven't started yet
     */
    static int queueSize() {
        return pending.size();
    }

    /**
     * Advances the simulation within this tick's budget.
     *
     * @param server the server
     * @return the bosses that finished during this call
     */
    static List<FinishedBoss> tick(MinecraftServer server) {
        if (current == null && pending.isEmpty()) {
            return List.of();
        }
        final double averageTickMs = server.getAverageTickTimeNanos() / 1_000_000.0;
        final long budget = computeBudgetNanos(server, averageTickMs);
        // Credit accumulates but is capped at two budgets, and any negative credit left by a slow
        // trial is paid off first. Example: a credit of -12 ms plus a 10 ms budget gives -2 ms, so
        // nothing runs this tick. A credit of 25 ms plus 10 ms is capped at 20 ms.
        timeCreditNanos = Math.min(timeCreditNanos + budget, 2 * budget);
        final List<FinishedBoss> finished = new ArrayList<>();
        LootDropsCalculator.Session lastTicked = current;
        if (current != null) {
            current.markTick();
        }

        // Credit and the tick mark are updated before this check, so an overloaded tick still
        // counts toward the session's ticks and still pays off debt.
        if (averageTickMs >= OVERLOADED_MS || timeCreditNanos <= 0) {
            return finished;
        }

        while (timeCreditNanos > 0) {
            if (current == null) {
                final String bossId = pending.poll();
                if (bossId == null) {
                    // The queue is drained
                    return finished;
                }
                current = LootDropsCalculator.prepare(bossId, server, simulationOrigin(server));
                if (current == null) {
                    // No usable data, report the (empty) result right away
                    finished.add(new FinishedBoss(new BossDrops(bossId, List.of()), 0, 0, 0, false));
                    // This costs no credit, so any number of bosses without usable data can finish
                    // in one tick.
                    continue;
                }
            }
            // Counts the first tick of a session started inside this loop exactly once, and never
            // marks a session that was already marked above.
            if (current != lastTicked) {
                current.markTick();
                lastTicked = current;
            }

            // A session may already be done when prepared, in which case it finishes without
            // spending credit.
            if (!current.isDone()) {
                // A trial only starts while credit is positive, but it is booked with its full
                // measured cost, which can push the credit negative.
                final long cost = current.runOneTrial();
                timeCreditNanos -= cost;
                warnSlowTrial(current, cost);
            }
            if (current.isDone()) {
                try {
                    finished.add(toFinishedBoss(current));
                } catch (Throwable t) {
                    Constants.LOGGER.warn("Could not finish boss drops", t);
                }
                // Cleared even when finishing failed, so a broken session is dropped and the loop
                // moves on to the next boss.
                current = null;
            }
        }
        return finished;
    }

    private static FinishedBoss toFinishedBoss(LootDropsCalculator.Session session) {
        final boolean fromCache = session.isFromCache();
        final BossDrops drops = session.finish();
        return new FinishedBoss(drops, session.trialsDone(), session.elapsedNanos(), session.ticksUsed(), fromCache);
    }

    /**
     * The per-tick trial budget, grown from the leftover capacity.
     *
     * @param server           the server
     * @param averageTickMs    the average tick time
     * @return the budget in nanoseconds
     */
    private static long computeBudgetNanos(MinecraftServer server, double averageTickMs) {
        final double max = server.getPlayerList().getPlayerCount() == 0 ? MAX_MS_IDLE : MAX_MS;
        // Takes the leftover time up to TARGET_MS and clamps it between MIN_MS and the cap, which
        // depends on whether players are online. Example: a 30 ms average gives 10 ms, 39.5 ms
        // gives 2 ms, and 5 ms with nobody online gives 30 ms.
        final double budgetMs = Math.max(MIN_MS, Math.min(max, TARGET_MS - averageTickMs));
        return (long) (budgetMs * 1_000_000);
    }

    /**
     * The position all simulations run at.
     *
     * @param server the server
     * @return the simulation origin
     */
    private static BlockPos simulationOrigin(MinecraftServer server) {
        // Computed once per run and reused by every session; restart and stop reset it.
        if (simulationOrigin != null) {
            return simulationOrigin;
        }
        final ServerLevel level = server.overworld();
        final BlockPos spawn = level.getSharedSpawnPos();
        final String originSource;
        // Tries spawn if its chunk is loaded, then the first online player, then the unloaded
        // spawn; findOrigin then searches nearby loaded chunks.
        if (level.hasChunkAt(spawn)) {
            simulationOrigin = spawn.immutable();
            originSource = "spawn";
        } else {
            final ServerPlayer player = level.players().stream().findFirst().orElse(null);
            if (player != null) {
                simulationOrigin = player.blockPosition().immutable();
                originSource = "player";
            } else {
                simulationOrigin = spawn.immutable();
                originSource = "spawn, not loaded";
            }
        }
        final OriginSearchResult found = findOrigin(level, simulationOrigin);
        simulationOrigin = found.origin();
        Constants.debug("Drops simulation origin: {} {} {} ({}; chunk {} {}, {} structure references, searched {} chunks)",
                simulationOrigin.getX(), simulationOrigin.getY(), simulationOrigin.getZ(), originSource,
                found.chunkX(), found.chunkZ(), found.structureReferences(), found.searchedChunks());
        return simulationOrigin;
    }

    private record OriginSearchResult(BlockPos origin, int chunkX, int chunkZ, int structureReferences, int searchedChunks) {
    }

    /**
     * Prefers the starting chunk, then the nearest loaded chunk without structure references, otherwise the chunk
     * with the fewest. When the starting chunk is loaded and has no structure references, the search stops
     * immediately.
     *
     * @param level  the level
     * @param origin the starting origin (expected to be in the center chunk already)
     * @return the search result
     */
    private static OriginSearchResult findOrigin(ServerLevel level, BlockPos origin) {
        final ChunkPos center = new ChunkPos(origin);
        LevelChunk best = null;
        int bestRefs = Integer.MAX_VALUE;
        int searched = 0;
        for (ChunkPos pos : spiralChunks(center)) {
            searched++;
            // getChunkNow never loads or generates a chunk, so chunks that are not loaded are
            // skipped.
            final LevelChunk chunk = level.getChunkSource().getChunkNow(pos.x, pos.z);
            if (chunk == null) {
                continue;
            }
            final int refs = chunk.getAllReferences().values().stream().mapToInt(LongSet::size).sum();
            if (refs == 0) {
                return originInChunk(level, origin.getY(), pos, 0, searched);
            }
            // Strict less-than keeps the earliest chunk in spiral order, which is the nearest one,
            // among equal counts.
            if (refs < bestRefs) {
                bestRefs = refs;
                best = chunk;
            }
        }
        if (best != null) {
            return originInChunk(level, origin.getY(), best.getPos(), bestRefs, searched);
        }
        // No loaded chunks at all - keep the starting origin untouched.
        return new OriginSearchResult(origin, center.x, center.z, 0, searched);
    }

    /**
     * @param center the center chunk
     * @return chunk positions spiraling outward around the center chunk
     */
    private static List<ChunkPos> spiralChunks(ChunkPos center) {
        // Radius 8 gives 17 × 17 = 289 positions, and ring r adds 8r of them with no corner
        // repeated.
        final List<ChunkPos> result = new ArrayList<>((2 * ORIGIN_SEARCH_RADIUS + 1) * (2 * ORIGIN_SEARCH_RADIUS + 1));
        result.add(center);
        for (int r = 1; r <= ORIGIN_SEARCH_RADIUS; r++) {
            final int minX = center.x - r;
            final int maxX = center.x + r;
            final int minZ = center.z - r;
            final int maxZ = center.z + r;
            for (int x = minX; x <= maxX; x++) {
                result.add(new ChunkPos(x, minZ));
            }
            for (int z = minZ + 1; z <= maxZ; z++) {
                result.add(new ChunkPos(maxX, z));
            }
            for (int x = maxX - 1; x >= minX; x--) {
                result.add(new ChunkPos(x, maxZ));
            }
            // Stops above minZ because the corner (minX, minZ) was already added by the first row.
            for (int z = maxZ - 1; z > minZ; z--) {
                result.add(new ChunkPos(minX, z));
            }
        }
        return result;
    }

    private static OriginSearchResult originInChunk(ServerLevel level, int fallbackY, ChunkPos pos, int refs, int searched) {
        // Center block of the chunk: chunk -3 gives -48 + 8 = -40.
        final int x = pos.x * 16 + 8;
        final int z = pos.z * 16 + 8;
        final int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // A height outside the build range falls back to the starting Y; the upper bound is
        // exclusive.
        return new OriginSearchResult(new BlockPos(x, y >= level.getMinBuildHeight() && y < level.getMaxBuildHeight() ? y : fallbackY, z), pos.x, pos.z, refs, searched);
    }

    /**
     * Logs a trial that took longer than {@link #SLOW_TRIAL_NANOS}. The trial itself is not aborted.
     *
     * @param session  the session that ran the trial
     * @param nanos    the measured trial time
     */
    private static void warnSlowTrial(LootDropsCalculator.Session session, long nanos) {
        if (nanos <= SLOW_TRIAL_NANOS) {
            return;
        }
        final String ms = String.format(Locale.ROOT, "%.1f", nanos / 1_000_000.0);
        final String message = "Drops {}: one trial took {} ms - the simulation slows down to protect the server tick";
        if (Settings.debugLogging()) {
            // With debug logging on, this notes each session once; otherwise it warns once per
            // run, and only restart resets that.
            if (session.markSlowTrialWarned()) {
                Constants.debug(message, session.id(), ms);
            }
        } else if (!warnedSlowTrialThisRun) {
            warnedSlowTrialThisRun = true;
            Constants.LOGGER.warn(message, session.id(), ms);
        }
    }

    private static void abandonCurrent() {
        if (current != null) {
            try {
                current.discard();
            } catch (Throwable t) {
                Constants.LOGGER.warn("Could not discard an in-progress boss drops simulation", t);
            }
            current = null;
        }
    }

    /**
     * One finished boss.
     *
     * @param drops       the result
     * @param trials      the number of simulated trials
     * @param elapsedNanos the actual simulation time
     * @param ticks       the server ticks used
     * @param fromCache   whether the result came from the saved simulations
     */
    record FinishedBoss(BossDrops drops, int trials, long elapsedNanos, int ticks, boolean fromCache) {
    }
}
