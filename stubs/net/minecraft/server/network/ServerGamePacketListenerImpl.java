// Stand-in for Minecraft's ServerGamePacketListenerImpl (the game cannot be had here): hands payloads to the client.
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** Whether the client has the payload's channel and the player is still logged in. */
    public boolean hasChannel(CustomPacketPayload payload) {
        return PayloadRegistrar.hasChannel(payload.type()) && player.server.getPlayerList().getPlayers().contains(player);
    }

    public void send(CustomPacketPayload payload) {
        PayloadRegistrar.deliverToClient(payload);
    }
}
