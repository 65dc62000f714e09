// Stand-in for Minecraft's CompoundTag (no disk format): named tags in insertion order.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    @Nullable
    public Tag get(String key) {
        return tags.get(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public void putString(String key, String value) {
        put(key, new StringTag(value));
    }

    public String getString(String key) {
        return get(key) instanceof StringTag tag ? tag.value() : "";
    }

    public void putByteArray(String key, byte[] value) {
        put(key, new ByteArrayTag(value));
    }

    public byte[] getByteArray(String key) {
        return get(key) instanceof ByteArrayTag tag ? tag.value() : new byte[0];
    }

    // An empty list when the key is missing, is not a list, or holds another type of element.
    public ListTag getList(String key, int type) {
        return get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type) ? list : new ListTag();
    }
}
