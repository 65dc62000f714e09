// Stand-in for Minecraft's Registry (the game cannot be had here).
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    @Nullable ResourceLocation getKey(T value);

    Set<ResourceLocation> keySet();

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    default Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return getHolder(key.location());
    }

    default @Nullable T get(ResourceLocation id) {
        return getOptional(id).orElse(null);
    }

    default Optional<T> getOptional(ResourceLocation id) {
        return getHolder(id).map(Holder::value);
    }

    default boolean containsKey(ResourceLocation id) {
        return getHolder(id).isPresent();
    }

    /**
     * The registry must be a MappedRegistry here or the cast throws, whereas the game casts to its
     * WritableRegistry instead.
     */
    static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        ((MappedRegistry<? super T>) registry).register(id, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return ((MappedRegistry<T>) registry).register(id, value);
    }
}
