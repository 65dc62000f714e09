// Stand-in for Minecraft's LevelChunk (the game cannot be had here): a loaded chunk of the flat world.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.Map;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;

public class LevelChunk {
    private final ChunkPos pos;

    public LevelChunk(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    /** The flat world generates no structures, so no chunk references one. */
    public Map<Structure, LongSet> getAllReferences() {
        return Map.of();
    }
}
