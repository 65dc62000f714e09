// Stand-in for the host mod's client BossRegistry (written from the callers): the bosses of <world>/boss_checklist.json.
package com.yori3o.boss_checklist.common.client.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yori3o.boss_checklist.common.client.boss.BossEntry;
import com.yori3o.boss_checklist.impl.PlatformUtil;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

public class BossRegistry {
    public static final Map<String, BossEntry> DEFINITIONS = new LinkedHashMap<>();

    // Keeps the bosses whose namespace is a loaded mod, then rebuilds the name cache.
    public static void reload() {
        DEFINITIONS.clear();
        Path file = FMLPaths.GAMEDIR.get().resolve("boss_checklist.json");
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                for (JsonElement element : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("bosses")) {
                    JsonObject boss = element.getAsJsonObject();
                    String id = boss.get("id").getAsString();
                    int colon = id.indexOf(':');
                    if (!PlatformUtil.isModLoaded(colon < 0 ? "minecraft" : id.substring(0, colon))) continue;
                    List<String> drops = new ArrayList<>();
                    if (boss.has("drops")) {
                        for (JsonElement drop : boss.getAsJsonArray("drops")) {
                            drops.add(drop.getAsString());
                        }
                    }
                    DEFINITIONS.put(id, new BossEntry(id,
                            boss.has("name") ? boss.get("name").getAsString() : readable(id.substring(colon + 1)),
                            List.copyOf(drops),
                            boss.has("description") ? boss.get("description").getAsString() : "",
                            boss.has("health") ? boss.get("health").getAsInt() : 0,
                            boss.has("armor") ? boss.get("armor").getAsInt() : 0));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        BossNameCache.rebuild();
    }

    // "ender_dragon" -> "Ender Dragon"
    private static String readable(String path) {
        StringBuilder name = new StringBuilder();
        for (String word : path.split("[_/]+")) {
            if (word.isEmpty()) continue;
            name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}
