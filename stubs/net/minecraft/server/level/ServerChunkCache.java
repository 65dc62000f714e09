// Stand-in for Minecraft's ServerChunkCache (the game cannot be had here): the chunks kept loaded around spawn.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import org.jetbrains.annotations.Nullable;

public class ServerChunkCache {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    /** STUB: loads the square of chunks within {@code radius} of {@code center}. */
    public ServerChunkCache(ChunkPos center, int radius) {
        for (int x = center.x - radius; x <= center.x + radius; x++) {
            for (int z = center.z - radius; z <= center.z + radius; z++) {
                chunks.put(key(x, z), new LevelChunk(new ChunkPos(x, z)));
            }
        }
    }

    @Nullable
    public LevelChunk getChunkNow(int x, int z) {
        return chunks.get(key(x, z));
    }

    private static long key(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }
}
