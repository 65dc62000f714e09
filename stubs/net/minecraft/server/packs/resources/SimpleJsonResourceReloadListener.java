// Stand-in for Minecraft's SimpleJsonResourceReloadListener (the game cannot be had here).
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    @Override
    public void reload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> files = new HashMap<>();
        manager.listJson(directory).forEach((id, resource) -> {
            try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                if (json != null) {
                    files.put(id, json);
                }
            } catch (IOException | JsonParseException e) {
                LOGGER.error("Couldn't parse data file {} from {}: {}", id, directory, e.getMessage());
            }
        });
        // The profiler passed to apply records nothing, while the game's passes the reload's own
        // profiler.
        apply(files, manager, ProfilerFiller.EMPTY);
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler);
}
