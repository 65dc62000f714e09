// Stand-in for Dungeon Difficulty's mod class (the mod cannot be had here): reads <world>/dungeon_difficulty.json once per JVM.
package net.dungeon_difficulty;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.dungeon_difficulty.config.Config;
import net.neoforged.fml.loading.FMLPaths;

public final class DungeonDifficulty {
    public static final ConfigHolder config = new ConfigHolder();

    public static final class ConfigHolder {
        /** Null when the file is missing. */
        public final Config value = load();
    }

    private static Config load() {
        Path file = FMLPaths.GAMEDIR.get().resolve("dungeon_difficulty.json");
        try {
            return Files.exists(file) ? new Gson().fromJson(Files.readString(file), Config.class) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
