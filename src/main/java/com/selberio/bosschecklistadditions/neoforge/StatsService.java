package com.selberio.bosschecklistadditions.neoforge;

import com.selberio.bosschecklistadditions.core.BossPackDataManager;
import com.selberio.bosschecklistadditions.core.BossStats;
import com.selberio.bosschecklistadditions.core.BossStatsCalculator;
import com.selberio.bosschecklistadditions.core.Constants;
import com.selberio.bosschecklistadditions.core.DungeonScaler;
import com.selberio.bosschecklistadditions.core.LevelScaler;
import com.selberio.bosschecklistadditions.core.ServerBossStatsCache;
import com.selberio.bosschecklistadditions.core.Settings;
import com.selberio.bosschecklistadditions.core.compat.DungeonDifficultyScaler;
import com.selberio.bosschecklistadditions.core.compat.DynamicDifficultyScaler;
import com.selberio.bosschecklistadditions.core.network.BossStatsPayload;
import com.selberio.bosschecklistadditions.core.network.BossStatsUpdatePayload;
import com.yori3o.boss_checklist.common.server.data.ServerBossIdsLoader;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * The boss stats' run state: calculating them with the optional integrations and sending them to players.
 */
public final class StatsService {

    private StatsService() {
    }

    /**
     * Calculates the stats of every loaded boss into the server cache.
     *
     * @param server the server
     */
    public static void recalculateAll(MinecraftServer server) {
        ServerBossStatsCache.set(BossStatsCalculator.calculateAll(server, createScaler(), createDungeonScaler()));
    }

    /**
     * Calculates every boss's stats and sends the full list to every player.
     *
     * @param server the server
     */
    public static void recalculateAndBroadcast(MinecraftServer server) {
        recalculateAll(server);
        Net.broadcast(server, fullPayload());
    }

    /**
     * Sends every known boss stats to the player.
     *
     * @param player the player
     */
    public static void sendAll(ServerPlayer player) {
        Net.send(player, fullPayload());
    }

    /**
     * Calculates the stats of one boss into the server cache.
     *
     * @param server the server
     * @param id     the boss entity id
     * @return the new stats, or null for an id that is not a loaded boss or could not be calculated
     */
    @Nullable
    public static BossStats recalculateOne(MinecraftServer server, String id) {
        if (!ServerBossIdsLoader.LOADED_BOSSES.contains(id)) {
            return null;
        }
        final BossStats stats = BossStatsCalculator.calculateOne(id, server, createScaler(), createDungeonScaler());
        ServerBossStatsCache.update(id, stats);
        return stats;
    }

    /**
     * Sends changed stats to every player; an empty list sends nothing.
     *
     * @param server the server
     * @param stats  the changed stats
     */
    public static void broadcastUpdate(MinecraftServer server, List<BossStats> stats) {
        if (!stats.isEmpty()) {
            Net.broadcast(server, new BossStatsUpdatePayload(stats));
        }
    }

    /**
     * @return the level integration, or null when Dynamic Difficulty is not loaded
     */
    @Nullable
    public static LevelScaler createScaler() {
        return ModList.get().isLoaded(Constants.DYNAMIC_DIFFICULTY_ID) ? new DynamicDifficultyScaler() : null;
    }

    @Nullable
    private static DungeonScaler createDungeonScaler() {
        return ModList.get().isLoaded(Constants.DUNGEON_DIFFICULTY_ID) && Settings.enableDungeonDifficulty()
                ? new DungeonDifficultyScaler() : null;
    }

    private static BossStatsPayload fullPayload() {
        return new BossStatsPayload(ServerBossStatsCache.get(), BossPackDataManager.maxTier());
    }
}
