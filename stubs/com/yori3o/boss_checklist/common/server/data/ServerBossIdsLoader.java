// Stand-in for the host mod's server boss id loader (the host mod cannot be had here): reads <world>/boss_checklist.json.
package com.yori3o.boss_checklist.common.server.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yori3o.boss_checklist.impl.PlatformUtil;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;
import net.neoforged.fml.loading.FMLPaths;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerBossIdsLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerBossIdsLoader.class);
    public static final Set<String> LOADED_BOSSES = new LinkedHashSet<>();

    /** Keeps the ids of the boss list whose namespace is a loaded mod. */
    public static void load() {
        LOADED_BOSSES.clear();
        Path file = FMLPaths.GAMEDIR.get().resolve("boss_checklist.json");
        try {
            if (Files.exists(file)) {
                for (JsonElement boss : JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("bosses")) {
                    String id = boss.getAsJsonObject().get("id").getAsString();
                    int colon = id.indexOf(':');
                    if (PlatformUtil.isModLoaded(colon < 0 ? "minecraft" : id.substring(0, colon))) {
                        LOADED_BOSSES.add(id);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LOGGER.info("Loaded {} boss ids", LOADED_BOSSES.size());
    }
}
