package com.selberio.bosschecklistadditions.neoforge;

import com.selberio.bosschecklistadditions.core.Constants;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-to-client packet sending helpers.
 */
final class Net {

    private Net() {
    }

    /**
     * Sends {@code payload} to {@code player} if the player's client has a channel for it; never
     * throws. A player without the mod therefore simply never receives one, rather than getting a
     * packet their client cannot decode.
     */
    static void send(ServerPlayer player, CustomPacketPayload payload) {
        try {
            // Payloads are registered as optional, so a client may lack the channel; the check
            // keeps such players connected.
            if (player.connection.hasChannel(payload)) {
                player.connection.send(payload);
            }
        } catch (Throwable t) {
            // Logged, not thrown, so broadcast carries on to the remaining players.
            Constants.LOGGER.warn("Could not send {} to {}", payload.type().id(), player.getGameProfile().getName(), t);
        }
    }

    /** Sends {@code payload} to every connected player. */
    static void broadcast(MinecraftServer server, CustomPacketPayload payload) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            send(player, payload);
        }
    }
}
