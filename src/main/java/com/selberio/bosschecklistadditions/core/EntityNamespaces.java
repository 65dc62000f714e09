package com.selberio.bosschecklistadditions.core;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Lookups against the entity type registry.
 */
public final class EntityNamespaces {
    /**
     * Null until the first lookup; once built, the set is never rebuilt.
     */
    private static volatile Set<String> namespaces;

    private EntityNamespaces() {
    }

    public static boolean hasEntityType(final String namespace) {
        // Namespaces are collected on first use and cached.
        Set<String> cached = namespaces;

        // Two threads may build the set at the same time; both produce the same content, so either
        // write is fine.
        if (cached == null) {
            cached = BuiltInRegistries.ENTITY_TYPE.keySet()
                    .stream()
                    .map(ResourceLocation::getNamespace)
                    .collect(Collectors.toUnmodifiableSet());

            namespaces = cached;
        }

        return cached.contains(namespace);
    }

    /**
     * Whether the entity type exists; ids that cannot be parsed count as existing.
     */
    public static boolean entityExists(final String id) {
        final ResourceLocation location = ResourceLocation.tryParse(id);
        // An unparsable id returns true, so callers do not treat it as a missing entity.
        return location == null || BuiltInRegistries.ENTITY_TYPE.containsKey(location);
    }
}
