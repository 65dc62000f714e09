// Stand-in for Minecraft's StreamEncoder (the game cannot be had here).
package net.minecraft.network.codec;

public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
