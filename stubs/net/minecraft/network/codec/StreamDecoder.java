// Stand-in for Minecraft's StreamDecoder (the game cannot be had here).
package net.minecraft.network.codec;

public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
