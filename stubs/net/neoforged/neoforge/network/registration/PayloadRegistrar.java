// Stand-in for NeoForge's PayloadRegistrar (the mod loader cannot be had here): payloads go through their codec to the handler in-process.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Keeps every registration in one static map shared by all registrars, and delivery encodes then
 * decodes the payload in-process instead of sending it over a network connection as NeoForge does.
 */
public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, Channel<?>> CHANNELS = new HashMap<>();
    /** The client runs the work at once. */
    private static final IPayloadContext CONTEXT = Runnable::run;

    private record Channel<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        void deliver(CustomPacketPayload payload) {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            @SuppressWarnings("unchecked")
            T sent = (T) payload;
            codec.encode(buf, sent);
            T received = codec.decode(buf);
            buf.release();
            handler.handle(received, CONTEXT);
        }
    }

    public PayloadRegistrar optional() {
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        CHANNELS.put(type, new Channel<>(codec, handler));
        return this;
    }

    public static boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return CHANNELS.containsKey(type);
    }

    public static void deliverToClient(CustomPacketPayload payload) {
        CHANNELS.get(payload.type()).deliver(payload);
    }
}
