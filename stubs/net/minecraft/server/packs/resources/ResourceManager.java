// Stand-in for Minecraft's ResourceManager (the game cannot be had here): the files of one data pack folder.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final Path root;

    /** STUB: the game's stacks several packs. {@code root} holds {@code data/<ns>/...}. */
    public ResourceManager(Path root) {
        this.root = root;
    }

    /** Files under {@code data/<ns>/<directory>/}, keyed {@code ns:<directory>/<relative path>}. */
    public Map<ResourceLocation, Resource> listResources(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        for (Path namespace : list(root.resolve("data"))) {
            Path dir = namespace.resolve(directory);
            if (!Files.isDirectory(dir)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(dir)) {
                files.filter(Files::isRegularFile).forEach(file -> {
                    String path = directory + "/" + dir.relativize(file).toString().replace('\\', '/');
                    ResourceLocation id = ResourceLocation.tryParse(namespace.getFileName() + ":" + path);
                    if (id != null && filter.test(id)) {
                        found.put(id, new Resource(file));
                    }
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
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

    private static List<Path> list(Path dir) {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> children = Files.list(dir)) {
            return children.filter(Files::isDirectory).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
