// Stand-in for Minecraft's NbtOps: DynamicOps over in-memory NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    @Override
    public Object toPlain(Tag input) {
        if (input instanceof StringTag t) {
            return t.value();
        }
        if (input instanceof DoubleTag t) {
            return t.value();
        }
        if (input instanceof ListTag t) {
            return t.stream().map(this::toPlain).toList();
        }
        if (input instanceof CompoundTag t) {
            Map<String, Object> map = new LinkedHashMap<>();
            t.getAllKeys().forEach(key -> map.put(key, toPlain(t.get(key))));
            return map;
        }
        return null;
    }

    // Numbers are stored as doubles.
    @Override
    public Tag fromPlain(Object plain) {
        if (plain instanceof String s) {
            return new StringTag(s);
        }
        if (plain instanceof Number n) {
            return new DoubleTag(n.doubleValue());
        }
        if (plain instanceof List<?> list) {
            ListTag tag = new ListTag();
            list.forEach(e -> tag.add(fromPlain(e)));
            return tag;
        }
        // Other input, Booleans included, must be a Map with String keys or the casts throw,
        // whereas the game's NbtOps makes booleans into byte tags.
        CompoundTag tag = new CompoundTag();
        ((Map<?, ?>) plain).forEach((k, v) -> tag.put((String) k, fromPlain(v)));
        return tag;
    }
}
