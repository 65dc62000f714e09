// Stand-in for Minecraft's StringTag (no disk format).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public byte getId() {
        return TAG_STRING;
    }
}
