// Stand-in for Minecraft's NBT Tag (no disk format): an in-memory value with its type id.
package net.minecraft.nbt;

public interface Tag {
    int TAG_DOUBLE = 6;
    int TAG_BYTE_ARRAY = 7;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;

    byte getId();

    // Primitive tags are immutable, so they are their own copy.
    default Tag copy() {
        return this;
    }
}
