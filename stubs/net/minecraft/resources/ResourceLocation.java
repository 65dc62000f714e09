// Stand-in for Minecraft's ResourceLocation (the game cannot be had here): a "namespace:path" id.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import org.jetbrains.annotations.Nullable;

public record ResourceLocation(String getNamespace, String getPath) implements Comparable<ResourceLocation> {
    public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        if (!valid(namespace, false)) {
            // The game throws its ResourceLocationException for bad characters rather than
            // IllegalArgumentException.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        if (!valid(path, true)) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    /** "path" and ":path" mean minecraft:path. */
    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        return colon < 1 ? withDefaultNamespace(id.substring(colon + 1))
                : fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
    }

    public static @Nullable ResourceLocation tryParse(String id) {
        return read(id).result().orElse(null);
    }

    private static DataResult<ResourceLocation> read(String id) {
        try {
            return DataResult.success(parse(id));
        } catch (IllegalArgumentException e) {
            return DataResult.error(() -> "Not a valid resource location: " + id + " " + e.getMessage());
        }
    }

    private static boolean valid(String s, boolean path) {
        return s.chars().allMatch(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9'
                || c == '_' || c == '.' || c == '-' || path && c == '/');
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getPath;
    }

    @Override
    public int compareTo(ResourceLocation other) {
        // Orders by the whole "namespace:path" string, namespace first, whereas the game's
        // ResourceLocation compares paths first, then namespaces.
        return toString().compareTo(other.toString());
    }
}
