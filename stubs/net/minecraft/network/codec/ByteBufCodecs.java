// Stand-in for Minecraft's ByteBufCodecs (the game cannot be had here): VarInt, 7 bits a byte, high bit = more.
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of((buffer, value) -> {
        int v = value;
        while ((v & ~0x7F) != 0) {
            buffer.writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        buffer.writeByte(v);
    }, buffer -> {
        int result = 0;
        int shift = 0;
        byte b;
        do {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            b = buffer.readByte();
            result |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return result;
    });
}
