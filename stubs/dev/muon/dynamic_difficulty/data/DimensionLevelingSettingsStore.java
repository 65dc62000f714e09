// Stand-in for Dynamic Difficulty's dimension settings store: reads <world>/dynamic_difficulty.json once per JVM.
package dev.muon.dynamic_difficulty.data;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import dev.muon.dynamic_difficulty.settings.DimensionLevelingSettings;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.loading.FMLPaths;
import org.jetbrains.annotations.Nullable;

public final class DimensionLevelingSettingsStore {
    /** The whole file, e.g. {"per_level":{"max_health":0.1},"dimensions":{"minecraft:overworld":{...}}}. */
    public static final class Settings {
        public PerLevel perLevel = new PerLevel();
        public Map<String, DimensionLevelingSettings> dimensions = Map.of();
    }

    /** Added per level: max health and attack damage as a fraction of the base, armor as points. */
    public static final class PerLevel {
        public double maxHealth;
        public double armor;
        public double attackDamage;
    }

    public static final Settings SETTINGS = load();

    private static Settings load() {
        Path file = FMLPaths.GAMEDIR.get().resolve("dynamic_difficulty.json");
        try {
            String json = Files.exists(file) ? Files.readString(file) : "{}";
            return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                    .fromJson(json, Settings.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static @Nullable DimensionLevelingSettings get(ServerLevel level) {
        return SETTINGS.dimensions.get(level.dimension().location().toString());
    }
}
