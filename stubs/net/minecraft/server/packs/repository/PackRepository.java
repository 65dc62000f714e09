// Stand-in for Minecraft's PackRepository (the game cannot be had here): the built-in pack and the world's data pack.
package net.minecraft.server.packs.repository;

import java.util.Collection;
import java.util.List;

public class PackRepository {
    public Collection<String> getSelectedIds() {
        return List.of("vanilla", "file/datapack");
    }
}
