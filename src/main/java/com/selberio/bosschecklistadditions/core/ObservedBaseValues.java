/*
 * Persists observed base attribute values per entity id in the overworld's saved data, as one
 * "entries" tag encoded with a string-keyed map codec. get(server) loads or creates the instance,
 * and callers then read it or change it through observe and forget. Those two mark it dirty only
 * when the content actually changes, so a save is needed only then. The TreeMap keeps the entries
 * sorted by id.
 */
package com.selberio.bosschecklistadditions.core;

import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * Per-world store of the base attribute values observed for bosses.
 */
public class ObservedBaseValues extends SavedData {
    public static final String NAME = Constants.MOD_ID + "_observed";

    private static final String KEY = "entries";

    private static final Codec<Map<String, BaseAttributes>> CODEC =
            Codec.unboundedMap(Codec.STRING, BaseAttributes.CODEC);

    private final Map<String, BaseAttributes> values = new TreeMap<>();

    public static ObservedBaseValues get(final MinecraftServer server) {
        return server.overworld()
                .getDataStorage()
                .computeIfAbsent(ObservedBaseValues.factory(), ObservedBaseValues.NAME);
    }

    private static SavedData.Factory<ObservedBaseValues> factory() {
        // No data-fix type is given, so stored data is read as it is.
        return new SavedData.Factory<>(
                ObservedBaseValues::new,
                ObservedBaseValues::load,
                null
        );
    }

    private static ObservedBaseValues load(final CompoundTag tag, final HolderLookup.Provider registries) {
        final ObservedBaseValues observed = new ObservedBaseValues();
        // A missing tag yields an empty store. A partly invalid map keeps the readable entries and
        // logs the error.
        final Tag entries = tag.get(ObservedBaseValues.KEY);

        if (entries != null) {
            ObservedBaseValues.CODEC.parse(NbtOps.INSTANCE, entries)
                    .resultOrPartial(error -> Constants.LOGGER.warn("Could not read observed boss values: {}", error))
                    .ifPresent(observed.values::putAll);
        }

        return observed;
    }

    @Override
    public CompoundTag save(final CompoundTag tag, final HolderLookup.Provider registries) {
        // If encoding yields no result at all, the tag is returned without entries.
        ObservedBaseValues.CODEC.encodeStart(NbtOps.INSTANCE, this.values)
                .resultOrPartial(error -> Constants.LOGGER.warn("Could not save observed boss values: {}", error))
                .ifPresent(encoded -> tag.put(ObservedBaseValues.KEY, encoded));

        return tag;
    }

    public @Nullable BaseAttributes get(final String entityId) {
        return this.values.get(entityId);
    }

    /**
     * Returns a read-only view that reflects later changes to the store.
     */
    public Map<String, BaseAttributes> all() {
        return Collections.unmodifiableMap(this.values);
    }

    /**
     * Remembers the base values observed for a boss.
     *
     * @return {@code true} if that changed the saved state
     */
    public boolean observe(final String entityId, final BaseAttributes attributes) {
        // The new value is stored even when it is equal. A first observation compares against
        // null, so a new id always marks the store dirty.
        final BaseAttributes previous = this.values.put(entityId, attributes);

        if (attributes.equals(previous)) {
            return false;
        }

        this.setDirty();
        return true;
    }

    public boolean forget(final String entityId) {
        // Removing an unknown id returns false and leaves the store clean.
        if (this.values.remove(entityId) == null) {
            return false;
        }

        this.setDirty();
        return true;
    }
}
