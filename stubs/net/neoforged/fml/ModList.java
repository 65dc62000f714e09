// Stand-in for FML's ModList (the mod loader cannot be had here): the mods of the world folder.
package net.neoforged.fml;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, String> versions = new LinkedHashMap<>();

    private record Info(String getModId, String getVersion) implements IModInfo {
    }

    /** Loaded: the game, the loader, the host mod, this mod, the mods of entities.json, the difficulty mods with a file. */
    private ModList() {
        versions.put("minecraft", "1.21.1");
        versions.put("neoforge", "21.1.0");
        versions.put("boss_checklist", "1.0.0");
        versions.put("boss_checklist_additions", "1.0.0");
        // The list is built once, when the class loads, from the game folder at that moment, so a
        // later setGameDir call does not change it; the game's list comes from the loader's mod
        // discovery.
        Path dir = FMLPaths.GAMEDIR.get();
        try {
            Path entities = dir.resolve("entities.json");
            if (Files.exists(entities)) {
                for (JsonElement entry : JsonParser.parseString(Files.readString(entities)).getAsJsonArray()) {
                    versions.putIfAbsent(entry.getAsJsonObject().get("mod").getAsString(), "1.0.0");
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String mod : List.of("dynamic_difficulty", "dungeon_difficulty")) {
            if (Files.exists(dir.resolve(mod + ".json"))) {
                versions.put(mod, "1.0.0");
            }
        }
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return versions.containsKey(modId);
    }

    public List<IModInfo> getMods() {
        return versions.entrySet().stream().<IModInfo>map(e -> new Info(e.getKey(), e.getValue())).toList();
    }
}
