// Stand-in for Minecraft's ServerLevel (the game cannot be had here): a flat overworld loaded around spawn.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private static final BlockPos SPAWN = new BlockPos(0, 64, 0);

    private final MinecraftServer server;
    /**
     * Only a fixed seven by seven square of chunks around spawn ever counts as loaded, while the
     * game's chunk cache loads and unloads chunks as players move.
     */
    private final ServerChunkCache chunkSource = new ServerChunkCache(new ChunkPos(SPAWN), 3);
    private final DimensionDataStorage dataStorage;

    /** STUB: the game's is built from the world's level data. */
    public ServerLevel(MinecraftServer server, Path worldDir) {
        this.server = server;
        this.dataStorage = new DimensionDataStorage(worldDir.toAbsolutePath().normalize().toString(), server::registryAccess);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers();
    }

    /** Adds a newly spawned entity and posts its join event. */
    public boolean addFreshEntity(Entity entity) {
        // The entity is always added and true returned even if a listener cancels the join event,
        // unlike NeoForge, where a cancelled join keeps the entity out of the level.
        entities.add(entity);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false));
        return true;
    }

    public BlockPos getSharedSpawnPos() {
        return SPAWN;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public boolean hasChunkAt(BlockPos pos) {
        return chunkSource.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null;
    }

    /** The flat world's surface is at the spawn's height. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type and coordinates are ignored, while the game's reads the surface from
        // the chunk's heightmap.
        return SPAWN.getY();
    }

    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public DamageSources damageSources() {
        // A new factory is made on each call, where the game's level keeps one instance.
        return new DamageSources();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }
}
