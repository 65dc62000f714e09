package com.selberio.bosschecklistadditions.mixin;

import com.selberio.bosschecklistadditions.core.Constants;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared helpers for our mixins. Warnings are logged once per key so a broken
 * target logs one warning instead of one per frame.
 */
public final class MixinSupport {
    /**
     * A concurrent set, because mixins run on both server and client threads. Entries are never
     * removed, so each distinct key warns once per process.
     */
    private static final Set<String> WARNED = ConcurrentHashMap.newKeySet();

    private MixinSupport() {}

    /**
     * Logs a warning for {@code key} the first time it's called, then stays silent.
     */
    public static void warnOnce(String key, Throwable error) {
        // add returns false for a key already seen. Later failures under the same key are dropped
        // along with their throwables.
        if (WARNED.add(key)) {
            Constants.LOGGER.warn("Boss Checklist Additions: '{}' failed, falling back to the original Boss Checklist behavior. Is the installed Boss Checklist version supported?", key, error);
        }
    }
}
