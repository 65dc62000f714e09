// Stand-in for Minecraft's DoubleTag (no disk format).
package net.minecraft.nbt;

public record DoubleTag(double value) implements Tag {
    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }
}
