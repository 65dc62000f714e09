// Stand-in for Minecraft's ReloadableServerRegistries (the game cannot be had here): the data pack's loot tables.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.storage.loot.LootTable;
import org.slf4j.Logger;

public class ReloadableServerRegistries {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** STUB: reads {@code data/<ns>/loot_table/**.json}; a table that does not parse is logged and left out. */
    public static Holder load(ResourceManager manager) {
        Holder holder = new Holder();
        // Loading finishes on the caller's thread before load returns, while the game's reload of
        // these registries runs asynchronously and returns a future.
        new SimpleJsonResourceReloadListener(new Gson(), "loot_table") {
            @Override
            protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
                files.forEach((id, json) -> {
                    DataResult<LootTable> result = LootTable.DIRECT_CODEC.parse(JsonOps.INSTANCE, json);
                    result.error().ifPresent(error -> LOGGER.error("Couldn't parse loot table {}: {}", id, error.message()));
                    result.result().ifPresent(table -> holder.lootTables.put(id, table));
                });
            }
        }.reload(manager);
        return holder;
    }

    public static class Holder {
        private final Map<ResourceLocation, LootTable> lootTables = new HashMap<>();

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return lootTables.getOrDefault(key.location(), LootTable.EMPTY);
        }
    }
}
