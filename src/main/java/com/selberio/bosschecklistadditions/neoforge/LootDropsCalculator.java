package com.selberio.bosschecklistadditions.neoforge;

import com.selberio.bosschecklistadditions.core.BossDrop;
import com.selberio.bosschecklistadditions.core.BossDrops;
import com.selberio.bosschecklistadditions.core.BossPackData;
import com.selberio.bosschecklistadditions.core.BossPackDataManager;
import com.selberio.bosschecklistadditions.core.Constants;
import com.selberio.bosschecklistadditions.core.LevelScaler;
import com.selberio.bosschecklistadditions.core.Settings;
import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.objects.ObjectListIterator;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

import org.jetbrains.annotations.Nullable;

/**
 * Estimates a boss's drop chances by rolling its loot tables many times, one {@link Session#runOneTrial()
 * trial} at a time.
 *
 * <p>The loot tables are queried with parameters modelled on a fake player killing the boss at its own
 * position (damage source, attacking entity, last damage player), so conditions that need a killer
 * can pass. A boss whose level can scale is simulated at levels spread across its level range.
 *
 * <p>A simulation stops once the per-item chances stop moving between checkpoints or once the
 * maximum number of trials is reached. The result can be cached against a fingerprint, so a later
 * session for the same boss with the same inputs reuses it instead of simulating again.
 */
public final class LootDropsCalculator {

    /** Stability is checked every this many trials past the minimum. */
    private static final int STABILITY_CHECK_INTERVAL = 50;

    /**
     * The most any per-item rate may move between two checkpoints for the simulation to count as
     * settled.
     */
    private static final double STABILITY_THRESHOLD = 0.02;

    /** The most drops a boss entry shows. */
    private static final int MAX_DISPLAYED_DROPS = 24;

    /**
     * A name-based UUID comes out the same on every run, so every simulation asks the factory for
     * the same fake player profile instead of a new one each time.
     */
    private static final UUID DROPS_FAKE_PLAYER_UUID = UUID.nameUUIDFromBytes("boss_checklist_additions:drops".getBytes(StandardCharsets.UTF_8));
    private static final GameProfile DROPS_FAKE_PLAYER_PROFILE =
            new GameProfile(DROPS_FAKE_PLAYER_UUID, "[BossChecklistAdditions]");

    /** Loot table ids already warned about, so each is reported once. */
    private static final Set<ResourceLocation> warnedMissingTables = ConcurrentHashMap.newKeySet();

    private LootDropsCalculator() {
    }

    /**
     * A loot table paired with the parameters built for it once in prepare; every trial reuses the
     * same parameters.
     */
    private record Target(LootTable lootTable, LootParams params) {
    }

    /**
     * An in-progress simulation of one boss.
     */
    static final class Session {

        private final String id;
        /**
         * The instance the simulation queries; {@code null} for a session answered by a restored
         * result.
         */
        @Nullable
        private final LivingEntity entity;
        private final List<Target> targets;

        /**
         * The server it runs on and the fingerprint the result is stored against; both {@code null}
         * for a session created from an already restored result, which has nothing left to save.
         */
        @Nullable
        private final MinecraftServer server;
        @Nullable
        private final String fingerprint;

        /** The restored result when the session has none left to simulate, otherwise {@code null}. */
        @Nullable
        private final BossDrops cachedResult;

        /**
         * Seeded unpredictably, so two simulations of the same boss do not reproduce each other's
         * rolls.
         */
        private final RandomSource random = RandomSource.create();
        /**
         * Insertion order is first-seen order; finish sorts with a stable sort, so items with
         * equal chances keep that order.
         */
        private final Map<Item, int[]> tally = new LinkedHashMap<>();
        /**
         * Totals one trial's count per item across every target and every stack, so min and max in
         * the tally are per-trial totals, not per-stack sizes.
         */
        private final Map<Item, Integer> perTrial = new HashMap<>();
        private int trialsDone;
        private long elapsedNanos;
        private int ticksUsed;
        private boolean slowTrialWarned;

        // Fixed at creation, so one simulation is never judged against two different sets of limits.
        private final int minimumTrials;
        private final int maximumTrials;

        // Levels: the boss's own min..max when it scales (null scaler = run plain). Each trial takes its
        // level from the low-discrepancy sequence across the range, so adjacent trials hit different
        // levels instead of duplicating one.
        @Nullable
        private final LevelScaler scaler;
        private final int levelMin;
        private final int levelMax;
        private int lastAppliedLevel = Integer.MIN_VALUE;

        // Stability, judged at checkpoints rather than trial by trial.
        @Nullable
        private Map<Item, Double> lastCheckpoint;
        private boolean stable;

        private Session(String id, @Nullable LivingEntity entity, List<Target> targets,
                        @Nullable MinecraftServer server, @Nullable String fingerprint,
                        @Nullable LevelScaler scaler, int levelMin, int levelMax,
                        int minimumTrials, int maximumTrials) {
            this.id = id;
            this.entity = entity;
            this.targets = targets;
            this.server = server;
            this.fingerprint = fingerprint;
            this.cachedResult = null;
            this.scaler = scaler;
            this.levelMin = levelMin;
            this.levelMax = levelMax;
            this.minimumTrials = minimumTrials;
            this.maximumTrials = maximumTrials;
        }

        /**
         * Answered by a restored result: cachedResult is non-null, so isDone is true at once and
         * finish returns it without simulating.
         */
        private Session(String id, BossDrops cachedResult) {
            this.id = id;
            this.entity = null;
            this.targets = List.of();
            this.server = null;
            this.fingerprint = null;
            this.cachedResult = cachedResult;
            this.scaler = null;
            this.levelMin = -1;
            this.levelMax = -1;
            this.minimumTrials = 0;
            this.maximumTrials = 0;
        }

        /** Whether this session is answered from a restored result instead of a simulation. */
        boolean isFromCache() {
            return cachedResult != null;
        }

        String id() {
            return id;
        }

        int trialsDone() {
            return trialsDone;
        }

        long elapsedNanos() {
            return elapsedNanos;
        }

        int ticksUsed() {
            return ticksUsed;
        }

        void markTick() {
            ticksUsed++;
        }

        /** Whether the slow-trial warning for this session is still due; claims it, so it fires once. */
        boolean markSlowTrialWarned() {
            if (slowTrialWarned) {
                return false;
            }
            slowTrialWarned = true;
            return true;
        }

        /**
         * Runs one trial and returns how long it took, in nanoseconds.
         */
        long runOneTrial() {
            long started = System.nanoTime();
            applyLevelForTrial();
            perTrial.clear();
            for (Target target : targets) {
                ObjectListIterator<ItemStack> result = target.lootTable().getRandomItems(target.params(), random).iterator();
                while (result.hasNext()) {
                    ItemStack stack = result.next();
                    if (!stack.isEmpty()) {
                        // Two stacks of the same item in one trial, say 3 and 2, count as one
                        // appearance with a count of 5.
                        perTrial.merge(stack.getItem(), stack.getCount(), Integer::sum);
                    }
                }
            }

            for (Map.Entry<Item, Integer> entry : perTrial.entrySet()) {
                int count = entry.getValue();
                // seen, min, max: [0, Integer.MAX_VALUE, 0] until this item first appears, so the smallest
                // ever seen is learned from scratch. Kept as a plain int[] to avoid a record per tracked
                // item.
                int[] data = tally.computeIfAbsent(entry.getKey(), k -> new int[]{0, Integer.MAX_VALUE, 0});
                // Counts trials in which the item appeared at all, not how many came; finish
                // divides it by trialsDone to get the chance.
                data[0]++;
                data[1] = Math.min(data[1], count);
                data[2] = Math.max(data[2], count);
            }

            trialsDone++;
            // Runs after the increment, so the checkpoint test sees the number of trials finished
            // so far.
            checkStability();
            long spent = System.nanoTime() - started;
            elapsedNanos += spent;
            return spent;
        }

        /**
         * Every {@link #STABILITY_CHECK_INTERVAL} trials past the minimum, compare the itemset and
         * per-item rates against the previous checkpoint.
         */
        private void checkStability() {
            // Checkpoints fall at minimumTrials, then every 50 trials after it, e.g. 200, 250, 300
            // for a minimum of 200. The first checkpoint only records a baseline, so the earliest
            // stop is the minimum plus 50.
            if (trialsDone < minimumTrials || (trialsDone - minimumTrials) % STABILITY_CHECK_INTERVAL != 0) {
                return;
            }
            Map<Item, Double> current = new HashMap<>();
            for (Map.Entry<Item, int[]> entry : tally.entrySet()) {
                current.put(entry.getKey(), (double) entry.getValue()[0] / trialsDone);
            }
            if (lastCheckpoint != null) {
                // Settled: no new items since the last checkpoint and no rate moved by more than the threshold.
                boolean settled = current.keySet().stream().allMatch(lastCheckpoint::containsKey)
                        && current.entrySet().stream().allMatch(e ->
                        Math.abs(e.getValue() - lastCheckpoint.get(e.getKey())) <= STABILITY_THRESHOLD);
                // Once set, stable is never cleared, so the session stays done.
                if (settled) {
                    stable = true;
                }
            }
            lastCheckpoint = current;
        }

        /**
         * Sets the simulated boss to this trial's level in its range, when it scales.
         */
        private void applyLevelForTrial() {
            // A level range of -1 means none was resolved in prepare; the boss is then simulated
            // at whatever level it was created with.
            if (scaler == null || levelMin < 0) {
                return;
            }
            int level;
            if (levelMax == levelMin) {
                level = levelMin;
            } else {
                // Uses the count before this trial's increment. For levels 10..20: trial 0 gets
                // t=0.5 and level 15, trial 1 gets 0.25 and 13 (12.5 rounds up), trial 2 gets 0.75
                // and 18.
                double t = vanDerCorput(trialsDone);
                level = levelMin + (int) Math.round(t * (levelMax - levelMin));
            }
            // Consecutive trials that round to the same level skip the call; the Integer.MIN_VALUE
            // start makes sure the first trial always applies its level.
            if (level == lastAppliedLevel) {
                return;
            }
            try {
                scaler.applyLevel(entity, level);
                lastAppliedLevel = level;
            } catch (Throwable t) {
                // Leave the boss at whatever level it already holds rather than stop simulating over it.
                Constants.debug("Could not apply a level to the drops simulation of '{}'", id, t);
            }
        }

        /**
         * Whether the simulation has run as long as it is going to.
         */
        boolean isDone() {
            // If the maximum is below the minimum, the maximum still ends the run, before any
            // checkpoint has been reached.
            return cachedResult != null || stable || trialsDone >= maximumTrials;
        }

        /**
         * Builds this session's result and releases its entity.
         */
        BossDrops finish() {
            if (entity != null) {
                // Released before the cached-result return as well, so every session that holds an
                // entity gives it up here.
                entity.discard();
            }
            if (cachedResult != null) {
                return cachedResult;
            }
            BossDrops result;
            if (tally.isEmpty()) {
                result = new BossDrops(id, List.of());
            } else {
                List<BossDrop> drops = new ArrayList<>();
                for (Map.Entry<Item, int[]> entry : tally.entrySet()) {
                    ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(entry.getKey());
                    int[] data = entry.getValue();
                    // A non-empty tally means at least one trial ran, so trialsDone is never zero
                    // here; 37 appearances in 200 trials gives a chance of 0.185.
                    drops.add(new BossDrop(itemId.toString(), (double) data[0] / trialsDone, data[1], data[2]));
                }
                // The reversed comparator keeps the sort stable, so ties stay in first-seen order.
                drops.sort(Comparator.comparingDouble(BossDrop::chance).reversed());
                if (drops.size() > MAX_DISPLAYED_DROPS) {
                    // subList is a view of the sorted list; List.copyOf below copies it into an
                    // unmodifiable list.
                    drops = drops.subList(0, MAX_DISPLAYED_DROPS);
                }
                result = new BossDrops(id, List.copyOf(drops));
            }
            // Saved only when a fingerprint was computed in prepare and caching is still on now; a
            // failed save is logged and the result is returned anyway.
            if (fingerprint != null && server != null && Settings.cacheDrops()) {
                try {
                    DropsSavedData.get(server).put(id, fingerprint, result);
                } catch (Throwable t) {
                    Constants.LOGGER.warn("Could not save the simulated drops of '{}'", id, t);
                }
            }
            return result;
        }

        /**
         * Releases the entity without building a result, for a session that was cut short.
         */
        void discard() {
            if (entity != null) {
                entity.discard();
            }
        }
    }

    /**
     * The base-2 Van der Corput value of {@code n}: a sequence that covers {@code [0, 1)} evenly in any
     * stretch of it, rather than wherever random draws happen to cluster. Used to place each trial on
     * the level axis.
     */
    private static double vanDerCorput(int n) {
        double result = 0;
        double f = 0.5;
        // n=0 gives 0.5, n=1 gives 0.25, n=2 gives 0.75, n=3 gives 0.125: each new value splits
        // the largest gap left so far.
        int input = n + 1; // start at 1 so trial 0 does not sit on the origin
        while (input > 0) {
            // Adds the bits of the input, lowest first, as halves, quarters, eighths: a binary
            // fraction with the bits reversed.
            result += f * (input & 1);
            input >>>= 1;
            f *= 0.5;
        }
        return result;
    }

    /**
     * Prepares a simulation for boss {@code id}, or {@code null} if it cannot be run.
     *
     * <p>A boss hidden by its pack data, one whose id is not a known living entity, or one with a
     * missing loot table is skipped.
     */
    @Nullable
    static Session prepare(String id, MinecraftServer server, BlockPos bossPos) {
        // Any failure, including an Error, ends up as null, the same answer as a skipped boss, so
        // one broken boss does not stop the others.
        try {
            return prepareOrThrow(id, server, bossPos);
        } catch (Throwable t) {
            Constants.LOGGER.warn("Could not prepare boss drops for '{}'", id, t);
            return null;
        }
    }

    @Nullable
    private static Session prepareOrThrow(String id, MinecraftServer server, BlockPos bossPos) {
        // Hidden bosses are rejected before any entity is created.
        BossPackData pack = BossPackDataManager.get(id);
        if (pack != null && pack.hidden()) {
            return null;
        }
        ResourceLocation entityId = ResourceLocation.tryParse(id);
        if (entityId == null) {
            return null;
        }
        Optional<EntityType<?>> optionalType = BuiltInRegistries.ENTITY_TYPE.getOptional(entityId);
        if (optionalType.isEmpty()) {
            return null;
        }
        EntityType<?> type = optionalType.get();
        ServerLevel level = server.overworld();
        // create can return null or a non-living entity; either way no session, and anything
        // created is discarded.
        Entity created = type.create(level);
        if (!(created instanceof LivingEntity entity)) {
            if (created != null) {
                created.discard();
            }
            return null;
        }
        // Centred on the block; the fake player stands at the same spot, so conditions that
        // compare killer and victim positions see them together.
        entity.moveTo(bossPos.getX() + 0.5, bossPos.getY(), bossPos.getZ() + 0.5);
        FakePlayer player = FakePlayerFactory.get(level, DROPS_FAKE_PLAYER_PROFILE);
        player.moveTo(bossPos.getX() + 0.5, bossPos.getY(), bossPos.getZ() + 0.5);

        List<Target> targets;
        // Pack tables replace the entity's default table entirely; they are not added to it.
        if (pack != null && !pack.lootTables().isEmpty()) {
            targets = resolveOverrideTargets(id, pack.lootTables(), server, level, entity, player);
        } else {
            targets = resolveDefaultTarget(entity, server, level, player);
        }
        // Discarded on every path that returns no session, so the created entity is always
        // released.
        if (targets == null) {
            entity.discard();
            return null;
        }

        // Resolved before the cache lookup: the level range is part of the fingerprint.
        LevelScaler scaler = StatsService.createScaler();
        // -1 stays when there is no scaler, no range or a failure, and tells applyLevelForTrial to
        // leave the level alone.
        int levelMin = -1;
        int levelMax = -1;
        if (scaler != null) {
            try {
                int[] range = scaler.levelRange(type, level);
                if (range != null) {
                    // Clamped so min is at least 0 and max at least min: [-5, 3] becomes 0..3 and
                    // [8, 4] becomes 8..8.
                    levelMin = Math.max(0, range[0]);
                    levelMax = Math.max(levelMin, range[1]);
                }
            } catch (Throwable t) {
                Constants.debug("Could not resolve a level range for the drops simulation of '{}'", id, t);
            }
        }

        // A cached result for the same fingerprint answers the session without simulating.
        String fingerprint = null;
        // With caching off or no fingerprint computed, nothing is looked up here and finish saves
        // nothing.
        if (Settings.cacheDrops()) {
            List<ResourceLocation> packLootTables = pack != null ? pack.lootTables() : List.of();
            fingerprint = DropsFingerprint.compute(server, targets.stream().map(Target::lootTable).toList(),
                    levelMin, levelMax, packLootTables);
            if (fingerprint != null) {
                BossDrops cached = DropsSavedData.get(server).find(id, fingerprint);
                if (cached != null) {
                    // The restored session never queries the entity, so it is released here.
                    entity.discard();
                    return new Session(id, cached);
                }
            }
        }
        // The trial limits are read from the settings once, here.
        return new Session(id, entity, targets, server, fingerprint, scaler, levelMin, levelMax,
                Settings.minimumDropTrials(), Settings.maximumDropTrials());
    }

    /**
     * The boss's <strong>default</strong> loot target: its entity's standard loot table. An empty
     * default table yields {@code null}.
     */
    @Nullable
    private static List<Target> resolveDefaultTarget(LivingEntity entity, MinecraftServer server,
                                                     ServerLevel level, FakePlayer player) {
        ResourceKey<LootTable> lootTableKey = entity.getLootTable();
        LootTable lootTable = server.reloadableRegistries().getLootTable(lootTableKey);
        // An unknown key resolves to the shared LootTable.EMPTY, so identity comparison catches
        // both a missing and an empty table.
        if (lootTable == LootTable.EMPTY) {
            return null;
        }
        return List.of(new Target(lootTable, buildParams(lootTable, level, entity, player)));
    }

    /**
     * The boss's <strong>override</strong> loot targets from its pack data. If any listed table is
     * unknown, the boss is skipped ({@code null}); each unknown table is logged only the first time
     * it is seen.
     */
    @Nullable
    private static List<Target> resolveOverrideTargets(String id, List<ResourceLocation> lootTableIds,
                                                       MinecraftServer server, ServerLevel level,
                                                       LivingEntity entity, FakePlayer player) {
        List<Target> targets = new ArrayList<>(lootTableIds.size());
        for (ResourceLocation lootTableId : lootTableIds) {
            ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, lootTableId);
            LootTable lootTable = server.reloadableRegistries().getLootTable(key);
            // One unknown table skips the whole boss rather than simulating only the tables that
            // did resolve.
            if (lootTable == LootTable.EMPTY) {
                // add returns false for an id already in the set, and this class never clears the
                // set, so each id is logged once.
                if (warnedMissingTables.add(lootTableId)) {
                    Constants.LOGGER.warn("Boss pack file for '{}' lists unknown loot table '{}', skipping this boss", id, lootTableId);
                }
                return null;
            }
            targets.add(new Target(lootTable, buildParams(lootTable, level, entity, player)));
        }
        return targets;
    }

    /**
     * Builds the loot parameters for {@code entity}, with the fake player as its killer.
     */
    private static LootParams buildParams(LootTable lootTable, ServerLevel level, LivingEntity entity, FakePlayer player) {
        LootContextParamSet declared = lootTable.getParamSet();
        // Tables declaring the default set are given the entity set, so they accept the victim and
        // killer parameters below.
        LootContextParamSet paramSet = declared == LootTable.DEFAULT_PARAM_SET ? LootContextParamSets.ENTITY : declared;
        LootParams.Builder builder = new LootParams.Builder(level);
        // Each parameter is offered only when the set allows it, because creating the params fails
        // on a parameter the set does not allow.
        if (paramSet.isAllowed(LootContextParams.ORIGIN)) {
            builder.withParameter(LootContextParams.ORIGIN, entity.position());
        }
        if (paramSet.isAllowed(LootContextParams.THIS_ENTITY)) {
            builder.withParameter(LootContextParams.THIS_ENTITY, entity);
        }
        if (paramSet.isAllowed(LootContextParams.DAMAGE_SOURCE)
                || paramSet.isAllowed(LootContextParams.ATTACKING_ENTITY)
                || paramSet.isAllowed(LootContextParams.DIRECT_ATTACKING_ENTITY)
                || paramSet.isAllowed(LootContextParams.LAST_DAMAGE_PLAYER)) {
            if (paramSet.isAllowed(LootContextParams.DAMAGE_SOURCE)) {
                // A player-attack source makes the fake player the credited killer.
                DamageSource damageSource = level.damageSources().playerAttack(player);
                builder.withParameter(LootContextParams.DAMAGE_SOURCE, damageSource);
            }
            if (paramSet.isAllowed(LootContextParams.ATTACKING_ENTITY)) {
                builder.withOptionalParameter(LootContextParams.ATTACKING_ENTITY, player);
            }
            if (paramSet.isAllowed(LootContextParams.DIRECT_ATTACKING_ENTITY)) {
                builder.withOptionalParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, player);
            }
            if (paramSet.isAllowed(LootContextParams.LAST_DAMAGE_PLAYER)) {
                builder.withParameter(LootContextParams.LAST_DAMAGE_PLAYER, player);
            }
        }
        return builder.create(paramSet);
    }
}
