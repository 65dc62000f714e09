// Stand-in for Minecraft's IntTag (no disk format).
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    @Override
    public byte getId() {
        return TAG_INT;
    }
}
