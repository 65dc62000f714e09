// Stand-in for Minecraft's ByteTag (no disk format).
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
    @Override
    public byte getId() {
        return TAG_BYTE;
    }
}
