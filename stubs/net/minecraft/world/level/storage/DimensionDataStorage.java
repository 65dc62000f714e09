// Stand-in for Minecraft's DimensionDataStorage (the game cannot be had here): saved data kept in memory per world.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    /** What stopped servers saved, by world path and name; outlives the servers for the rest of the JVM. */
    private static final Map<String, CompoundTag> SAVED = new HashMap<>();

    private final Map<String, SavedData> cache = new HashMap<>();
    private final String world;
    private final Supplier<HolderLookup.Provider> registries;

    /** STUB: the game's reads files of the world's data folder. */
    public DimensionDataStorage(String world, Supplier<HolderLookup.Provider> registries) {
        this.world = world;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            CompoundTag tag = SAVED.get(world + "/" + key);
            return tag != null ? factory.deserializer().apply(tag.copy(), registries.get()) : factory.constructor().get();
        });
    }

    /** STUB: writes every new or dirty entry into the in-memory store. */
    public void save() {
        cache.forEach((name, data) -> {
            String key = world + "/" + name;
            if (data.isDirty() || !SAVED.containsKey(key)) {
                SAVED.put(key, data.save(new CompoundTag(), registries.get()));
            }
        });
    }
}
