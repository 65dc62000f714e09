package com.selberio.bosschecklistadditions.neoforge.client;

import com.selberio.bosschecklistadditions.client.ClientBossDropsCache;
import com.selberio.bosschecklistadditions.client.ClientBossStatsCache;
import com.selberio.bosschecklistadditions.client.PackInfoTab;

import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-only game-bus listeners: wheel scrolling over the Pack Info panel and clearing the caches on leaving a server.
 */
public final class ClientEvents {

    private ClientEvents() {
    }

    public static void init() {
        NeoForge.EVENT_BUS.addListener(ClientEvents::onMouseScrolled);
        NeoForge.EVENT_BUS.addListener(ClientEvents::onLoggingOut);
    }

    private static void onMouseScrolled(final ScreenEvent.MouseScrolled.Pre event) {
        // A consumed scroll is cancelled, so the screen does not scroll as well.
        if (PackInfoTab.onScroll(event.getScreen(), event.getMouseX(), event.getMouseY(), event.getScrollDeltaY())) {
            event.setCanceled(true);
        }
    }

    private static void onLoggingOut(final ClientPlayerNetworkEvent.LoggingOut event) {
        // The caches must not outlive the server they came from.
        ClientBossStatsCache.clear();
        ClientBossDropsCache.clear();
    }
}
