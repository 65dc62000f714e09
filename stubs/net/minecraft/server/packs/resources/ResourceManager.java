// Stand-in for Minecraft's ResourceManager (the game cannot be had here): the files of one data pack folder.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final Path data;

    /** STUB: the game's stacks several packs. {@code root} holds {@code data/<ns>/...}. */
    public ResourceManager(Path root) {
        data = root.resolve("data");
    }

    /** Files under {@code data/<ns>/<directory>/}, keyed {@code ns:<directory>/<relative path>}. */
    public Map<ResourceLocation, Resource> listResources(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        if (!Files.isDirectory(data)) {
            return found;
        }
        try (Stream<Path> files = Files.walk(data)) {
            files.filter(Files::isRegularFile).forEach(file -> {
                String path = data.relativize(file).toString().replace('\\', '/');
                ResourceLocation id = ResourceLocation.tryParse(path.replaceFirst("/", ":"));
                if (id != null && id.getPath().startsWith(directory + "/") && filter.test(id)) {
                    found.put(id, new Resource(file));
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** STUB (the game's FileToIdConverter): the .json files of a directory, keyed without directory and extension. */
    public Map<ResourceLocation, Resource> listJson(String directory) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        listResources(directory, id -> id.getPath().endsWith(".json")).forEach((id, resource) -> {
            String path = id.getPath();
            found.put(ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                    path.substring(directory.length() + 1, path.length() - ".json".length())), resource);
        });
        return found;
    }
}
