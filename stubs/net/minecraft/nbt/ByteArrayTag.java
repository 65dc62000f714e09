// Stand-in for Minecraft's ByteArrayTag (no disk format).
package net.minecraft.nbt;

public record ByteArrayTag(byte[] value) implements Tag {
    @Override
    public byte getId() {
        return TAG_BYTE_ARRAY;
    }

    @Override
    public Tag copy() {
        return new ByteArrayTag(value.clone());
    }
}
