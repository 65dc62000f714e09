// Stand-in for Minecraft's LootTable (the game cannot be had here): pools of weighted item entries, rolled for real.
package net.minecraft.world.level.storage.loot;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

public class LootTable {
    public static final LootContextParamSet DEFAULT_PARAM_SET = LootContextParamSets.ALL_PARAMS;
    public static final LootTable EMPTY = new LootTable(Optional.empty(), List.of());

    private record Count(int min, int max) {
    }

    private record Entry(Item item, int weight, Count count) {
    }

    private record Pool(int rolls, Optional<Float> chance, List<Entry> entries) {
    }

    /**
     * This stub reads only item entries with weight and count, integer rolls and a pool-level
     * chance key; the game's codec has entry types, functions, conditions and number providers.
     */
    private static final Codec<Count> COUNT = Codec.either(Codec.INT, RecordCodecBuilder.<Count>create(i -> i.group(
                    Codec.INT.fieldOf("min").forGetter(Count::min),
                    Codec.INT.fieldOf("max").forGetter(Count::max)).apply(i, Count::new)))
            .xmap(e -> e.map(n -> new Count(n, n), c -> c), c -> c.min() == c.max() ? Either.left(c.min()) : Either.right(c));
    // Naming an item in a table registers it.
    private static final Codec<Item> ITEM = ResourceLocation.CODEC.xmap(LootTable::item, BuiltInRegistries.ITEM::getKey);
    private static final Codec<Entry> ENTRY = RecordCodecBuilder.create(i -> i.group(
            ITEM.fieldOf("item").forGetter(Entry::item),
            Codec.INT.optionalFieldOf("weight", 1).forGetter(Entry::weight),
            COUNT.optionalFieldOf("count", new Count(1, 1)).forGetter(Entry::count)).apply(i, Entry::new));
    private static final Codec<Pool> POOL = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("rolls", 1).forGetter(Pool::rolls),
            Codec.FLOAT.optionalFieldOf("chance").forGetter(Pool::chance),
            ENTRY.listOf().fieldOf("entries").forGetter(Pool::entries)).apply(i, Pool::new));
    public static final Codec<LootTable> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("type").forGetter((LootTable t) -> t.type),
            POOL.listOf().optionalFieldOf("pools", List.of()).forGetter((LootTable t) -> t.pools)).apply(i, LootTable::new));

    private final Optional<String> type;
    private final List<Pool> pools;

    private LootTable(Optional<String> type, List<Pool> pools) {
        this.type = type;
        this.pools = pools;
    }

    private static Item item(ResourceLocation id) {
        Item item = BuiltInRegistries.ITEM.get(id);
        return item != null ? item : Registry.register(BuiltInRegistries.ITEM, id, new Item());
    }

    public LootContextParamSet getParamSet() {
        // Only an entity type picks ENTITY here, and any other or missing type falls back to the
        // full set, whereas the game decodes each known type to its own set.
        return type.filter(t -> t.equals("minecraft:entity") || t.equals("entity")).isPresent()
                ? LootContextParamSets.ENTITY : DEFAULT_PARAM_SET;
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, RandomSource random) {
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        for (Pool pool : pools) {
            int total = pool.entries().stream().mapToInt(Entry::weight).sum();
            if (total <= 0 || pool.chance().isPresent() && random.nextFloat() >= pool.chance().get()) {
                continue;
            }
            for (int roll = 0; roll < pool.rolls(); roll++) {
                int pick = random.nextInt(total);
                for (Entry entry : pool.entries()) {
                    pick -= entry.weight();
                    if (pick < 0) {
                        Count c = entry.count();
                        // Stacks are not split to the item's maximum stack size here, unlike the
                        // game.
                        items.add(new ItemStack(entry.item(), c.max() > c.min() ? random.nextInt(c.min(), c.max() + 1) : c.min()));
                        break;
                    }
                }
            }
        }
        return items;
    }
}
