// Stand-in for Minecraft's MinecraftServer (the game cannot be had here): an integrated server on a world folder,
// driven tick by tick by the launcher.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.logging.LogUtils;
import com.yori3o.boss_checklist.common.server.data.ServerBossIdsLoader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;
import java.util.stream.LongStream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;

public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Path worldDir;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final long[] tickTimes = new long[100];
    private RegistryAccess registryAccess;
    private ReloadableServerRegistries.Holder reloadableRegistries;
    private int tickCount;

    /** STUB: the game's is built from a level storage, packs and a game profile cache. */
    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.overworld = new ServerLevel(this, worldDir);
    }

    /** STUB: entity types, data packs, commands, then the started event. */
    public void start() {
        registerEntityTypes(worldDir.resolve("entities.json"));
        ServerLifecycleHooks.handleServerAboutToStart(this);
        reloadResources();
        // Only /reload and a simplified /summon, taking an id and an optional distance ahead of
        // the player, are built in, while the game registers its full command set.
        dispatcher.register(Commands.literal("reload").requires(source -> source.hasPermission(2)).executes(this::reload));
        dispatcher.register(Commands.literal("summon").requires(source -> source.hasPermission(2))
                .then(Commands.argument("entity", ResourceLocationArgument.id())
                        .executes(context -> summon(context, 5))
                        .then(Commands.argument("distance", MinecraftServer::readDouble)
                                .executes(context -> summon(context, context.getArgument("distance", Double.class))))));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        ServerLifecycleHooks.handleServerStarted(this);
    }

    /** STUB: loads the world's data pack: listeners from AddReloadListenerEvent, loot tables, worldgen ids. */
    public void reloadResources() {
        // Runs to the end before returning, whereas the game's reloadResources returns a
        // CompletableFuture and reloads in the background.
        ResourceManager manager = new ResourceManager(worldDir.resolve("datapack"));
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        NeoForge.EVENT_BUS.post(event);
        reloadableRegistries = ReloadableServerRegistries.load(manager);
        // Only these five registries can be looked up, and any other key makes registryOrThrow
        // throw NoSuchElementException, whereas the game's access holds every registry and throws
        // IllegalStateException for a missing one.
        registryAccess = RegistryAccess.of(List.<Registry<?>>of(BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.ITEM,
                BuiltInRegistries.ATTRIBUTE, worldgen(manager, Registries.BIOME, Biome::new),
                worldgen(manager, Registries.STRUCTURE, Structure::new)));
        event.getListeners().forEach(listener -> listener.reload(manager));
        ServerBossIdsLoader.load();
    }

    /** STUB: an operator joins at spawn, looking along +Z. */
    public ServerPlayer login(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, overworld, new GameProfile(id, name));
        BlockPos spawn = overworld.getSharedSpawnPos();
        player.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        playerList.getPlayers().add(player);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** STUB */
    public void logout(ServerPlayer player) {
        playerList.getPlayers().remove(player);
    }

    /** STUB: runs a command line (without its "/") as the operator player and returns its replies. */
    public List<String> runCommand(ServerPlayer player, String line) {
        CommandSourceStack source = new CommandSourceStack(this, player, 4);
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.output().add(e.getMessage());
        } catch (RuntimeException e) {
            LOGGER.error("Command '{}' failed", line, e);
            source.output().add("An unexpected error occurred trying to execute that command");
        }
        return source.output();
    }

    /** STUB: the completions of the last word of a partial command line. */
    public List<String> suggest(ServerPlayer player, String partial) {
        return dispatcher.suggest(partial, new CommandSourceStack(this, player, 4));
    }

    /** STUB: one tick: queued tasks, then ServerTickEvent.Post; its time goes into the average. */
    public void tickServer() {
        long started = System.nanoTime();
        tickCount++;
        runQueuedTasks();
        // No ServerTickEvent.Pre is posted and no level, player or entity is ticked, unlike the
        // game's tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        tickTimes[tickCount % tickTimes.length] = System.nanoTime() - started;
    }

    /** STUB: runs the tasks queued by {@link #execute} so far (tasks they queue wait for the next call). */
    public void runQueuedTasks() {
        for (int queued = tasks.size(); queued > 0; queued--) {
            tasks.poll().run();
        }
    }

    /** STUB: the stopped event, then every new or changed saved data kept for the next server on this world. */
    public void stop() {
        ServerLifecycleHooks.handleServerStopped(this);
        overworld.getDataStorage().save();
    }

    /**
     * Always queued for runQueuedTasks, even from the ticking thread, whereas the game's server
     * runs a task at once when called on its own thread.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    public long getAverageTickTimeNanos() {
        int ticks = Math.min(tickCount, tickTimes.length);
        return ticks == 0 ? 0 : LongStream.of(tickTimes).sum() / ticks;
    }

    public PackRepository getPackRepository() {
        // A new PackRepository on each call, whereas the game's server returns the one it keeps.
        return new PackRepository();
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    private int reload(CommandContext<CommandSourceStack> context) {
        context.getSource().sendSuccess(() -> Component.literal("Reloading!"), true);
        reloadResources();
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, null));
        return 1;
    }

    private int summon(CommandContext<CommandSourceStack> context, double distance) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        ResourceLocation id = ResourceLocationArgument.getId(context, "entity");
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
        Entity entity = type != null ? type.create(overworld) : null;
        if (entity == null) {
            throw new SimpleCommandExceptionType(() -> "Unable to summon entity " + id).create();
        }
        // The point lies distance blocks along the view from the eyes, but the entity keeps the
        // player's foot height: a player at (0.5, 64, 0.5) looking along +Z with the default 5
        // gets it at (0.5, 64, 5.5); the game's /summon takes coordinates instead.
        Vec3 at = player.getEyePosition().add(player.getViewVector(1.0f).scale(distance));
        entity.moveTo(at.x, player.position().y, at.z);
        overworld.addFreshEntity(entity);
        source.sendSuccess(() -> Component.literal("Summoned " + id), true);
        return 1;
    }

    private static Double readDouble(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        try {
            return Double.parseDouble(reader.readUnquotedString());
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw new SimpleCommandExceptionType(() -> "Invalid double").createWithContext(reader);
        }
    }

    private static <T> Registry<T> worldgen(ResourceManager manager, ResourceKey<Registry<T>> key, Supplier<T> factory) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        // Only the ids of the JSON files are kept, and each entry is a fresh default object, so
        // file contents are not read, unlike the game's worldgen loading.
        manager.listJson(key.location().getPath()).keySet().forEach(id -> Registry.register(registry, id, factory.get()));
        return registry;
    }

    /**
     * Registers each type of {@code entities.json} not registered yet in this JVM: [{"id", "living", "max_health",
     * "armor", "attack_damage", "loot_table", "width", "height"}].
     */
    private static void registerEntityTypes(Path file) {
        if (!Files.exists(file)) {
            return;
        }
        try {
            for (JsonElement element : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
                JsonObject json = element.getAsJsonObject();
                ResourceLocation id = ResourceLocation.parse(json.get("id").getAsString());
                // Entity types come from this JSON file rather than being built in, and since the
                // registry is static, types registered by an earlier server in this JVM are kept,
                // so an edited entities.json takes effect only in a new JVM.
                if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) {
                    Registry.register(BuiltInRegistries.ENTITY_TYPE, id, entityType(id, json));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static EntityType<?> entityType(ResourceLocation id, JsonObject json) {
        float width = json.has("width") ? json.get("width").getAsFloat() : 0.6f;
        float height = json.has("height") ? json.get("height").getAsFloat() : 1.8f;
        ResourceKey<LootTable> lootTable = ResourceKey.create(Registries.LOOT_TABLE, json.has("loot_table")
                ? ResourceLocation.parse(json.get("loot_table").getAsString())
                : ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath()));
        if (json.has("living") && !json.get("living").getAsBoolean()) {
            return new EntityType<Entity>(Entity::new, width, height, Map.of(), lootTable);
        }
        // Living types get only max health, armor and, if given, attack damage, whereas the game's
        // living entities carry more attributes, such as movement speed.
        Map<Holder<Attribute>, Double> attributes = new LinkedHashMap<>();
        attributes.put(Attributes.MAX_HEALTH, json.has("max_health") ? json.get("max_health").getAsDouble() : 20.0);
        attributes.put(Attributes.ARMOR, json.has("armor") ? json.get("armor").getAsDouble() : 0.0);
        if (json.has("attack_damage")) {
            attributes.put(Attributes.ATTACK_DAMAGE, json.get("attack_damage").getAsDouble());
        }
        return new EntityType<LivingEntity>(LivingEntity::new, width, height, attributes, lootTable);
    }
}
