package com.selberio.bosschecklistadditions.neoforge;

import com.selberio.bosschecklistadditions.core.BaseValueObserver;
import com.selberio.bosschecklistadditions.core.BossPackDataManager;
import com.selberio.bosschecklistadditions.core.BossStats;
import com.selberio.bosschecklistadditions.core.LootResourcesFingerprint;
import com.selberio.bosschecklistadditions.core.ServerBossDropsCache;
import com.selberio.bosschecklistadditions.core.ServerBossStatsCache;
import com.selberio.bosschecklistadditions.core.network.BossDropsPayload;
import com.selberio.bosschecklistadditions.core.network.BossStatsPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server-lifecycle and per-tick event handlers: hooking up {@link BossPackDataManager} as a
 * datapack reload listener and driving {@link StatsService}, {@link DropsService} and
 * {@link BaseValueObserver} from the server's game loop.
 */
public final class ServerEvents {

    private ServerEvents() {
    }

    /**
     * Hooks up {@link BossPackDataManager} as a datapack reload listener.
     */
    public static void onAddReloadListeners(final AddReloadListenerEvent event) {
        // A fresh manager is registered each time this event fires.
        event.addListener(new BossPackDataManager());
    }

    /**
     * Once the server has started: recalculate every boss's stats and start the {@link DropsService}
     * simulations.
     */
    public static void onServerStarted(final ServerStartedEvent event) {
        // Stats are recalculated before the drops simulations restart.
        StatsService.recalculateAll(event.getServer());
        DropsService.restart(event.getServer());
    }

    /**
     * On server stop: clear every server-side cache and stop the drops simulations.
     */
    public static void onServerStopped(final ServerStoppedEvent event) {
        ServerBossStatsCache.clear();
        ServerBossDropsCache.clear();
        DropsService.stop();
        BossPackDataManager.clear();
        LootResourcesFingerprint.clear();
        BaseValueObserver.clear();
        // Releases the fake players cached for the overworld, which is the level
        // LootDropsCalculator builds its fake player in.
        FakePlayerFactory.unloadLevel(event.getServer().overworld());
    }

    /**
     * A server-wide datapack sync happened: boss pack data may have changed, so recalculate the stats,
     * re-sync stats and drops to every affected client and restart the drops simulations.
     */
    public static void onDatapackSync(final OnDatapackSyncEvent event) {
        // A sync for a single player is left to onPlayerLoggedIn.
        if (event.getPlayer() != null) {
            // A single-player sync carries a player, so only server-wide syncs continue past this
            // point.
            return;
        }
        StatsService.recalculateAll(event.getPlayerList().getServer());
        // Each payload is built once and the same instance is sent to every relevant player.
        final BossStatsPayload statsPayload = new BossStatsPayload(ServerBossStatsCache.get(), BossPackDataManager.maxTier());
        // Sends the drops cached before the restart below; the simulations begin only after this
        // send.
        final BossDropsPayload dropsPayload = new BossDropsPayload(ServerBossDropsCache.get());
        event.getRelevantPlayers().forEach(player -> {
            Net.send(player, statsPayload);
            Net.send(player, dropsPayload);
        });
        DropsService.restart(event.getPlayerList().getServer());
    }

    /**
     * A player joined: send them the current boss stats and drops.
     */
    public static void onPlayerLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            StatsService.sendAll(player);
            DropsService.sendAll(player);
        }
    }

    /**
     * Reports entities newly joining a server level (not ones loaded from disk) to
     * {@link BaseValueObserver}.
     */
    public static void onEntityJoinLevel(final EntityJoinLevelEvent event) {
        // Only entities newly added to a level are reported; those restored with a chunk are
        // ignored.
        if (event.loadedFromDisk()) {
            return;
        }
        if (event.getLevel() instanceof ServerLevel level) {
            // The server tick count is passed in as the time the entity joined.
            BaseValueObserver.onJoin(event.getEntity(), level.getServer().getTickCount());
        }
    }

    /**
     * Runs once per server tick: advances the drops simulations, then recalculates and broadcasts the
     * stats of any boss that {@link BaseValueObserver} reports as changed (see
     * {@link StatsService#recalculateOne}).
     */
    public static void onServerTick(final ServerTickEvent.Post event) {
        // Runs every tick, before the early return, so the drops simulations advance even when no
        // stats changed.
        DropsService.tick(event.getServer());

        final Set<String> changed = BaseValueObserver.process(event.getServer());
        if (changed.isEmpty()) {
            return;
        }

        final List<BossStats> updated = new ArrayList<>();
        for (final String id : changed) {
            final BossStats stats = StatsService.recalculateOne(event.getServer(), id);
            // A boss whose stats cannot be recalculated returns null and is left out of the
            // update.
            if (stats != null) {
                updated.add(stats);
            }
        }
        // May be called with an empty list if every changed boss came back null.
        StatsService.broadcastUpdate(event.getServer(), updated);
    }
}
