// Stand-in for Minecraft's ReloadableServerRegistries (the game cannot be had here): the data pack's loot tables.
package net.minecraft.server;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.storage.loot.LootTable;
import org.slf4j.Logger;

public class ReloadableServerRegistries {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** STUB: reads {@code data/<ns>/loot_table/**.json}; a table that does not parse is logged and left out. */
    public static Holder load(ResourceManager manager) {
        Map<ResourceLocation, LootTable> tables = new HashMap<>();
        manager.listJson("loot_table").forEach((id, resource) -> {
            try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                DataResult<LootTable> result = LootTable.DIRECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader));
                result.error().ifPresent(error -> LOGGER.error("Couldn't parse loot table {}: {}", id, error.message()));
                result.result().ifPresent(table -> tables.put(id, table));
            } catch (IOException | JsonParseException e) {
                LOGGER.error("Couldn't read loot table {}: {}", id, e.getMessage());
            }
        });
        return new Holder(tables);
    }

    public static class Holder {
        private final Map<ResourceLocation, LootTable> lootTables;

        private Holder(Map<ResourceLocation, LootTable> lootTables) {
            this.lootTables = lootTables;
        }

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return lootTables.getOrDefault(key.location(), LootTable.EMPTY);
        }
    }
}
