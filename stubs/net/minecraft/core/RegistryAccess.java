// Stand-in for Minecraft's RegistryAccess (the game cannot be had here): registries found by their key.
package net.minecraft.core;

import java.util.List;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key);

    static RegistryAccess of(List<Registry<?>> registries) {
        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
                return (Registry<E>) registries.stream().filter(registry -> registry.key().equals(key)).findFirst().orElseThrow();
            }
        };
    }
}
