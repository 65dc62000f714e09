// Stand-in for Minecraft's ServerChunkCache (the game cannot be had here): the chunks kept loaded around spawn.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import org.jetbrains.annotations.Nullable;

public class ServerChunkCache {
    private final ChunkPos center;
    private final int radius;

    /** STUB: the square of chunks within {@code radius} of {@code center} is loaded. */
    public ServerChunkCache(ChunkPos center, int radius) {
        this.center = center;
        this.radius = radius;
    }

    @Nullable
    public LevelChunk getChunkNow(int x, int z) {
        return Math.abs(x - center.x) <= radius && Math.abs(z - center.z) <= radius ? new LevelChunk(new ChunkPos(x, z)) : null;
    }
}
