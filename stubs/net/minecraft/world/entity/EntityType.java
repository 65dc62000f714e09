// Stand-in for Minecraft's EntityType (the game cannot be had here): size, default attributes, loot table, factory.
package net.minecraft.world.entity;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        @Nullable
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final Map<Holder<Attribute>, Double> defaultAttributes;
    private final ResourceKey<LootTable> lootTable;

    /** STUB: the real one is built by a builder per type. */
    public EntityType(EntityFactory<T> factory, float width, float height, Map<Holder<Attribute>, Double> defaultAttributes,
                      ResourceKey<LootTable> lootTable) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.defaultAttributes = defaultAttributes;
        this.lootTable = lootTable;
    }

    @Nullable
    public T create(Level level) {
        return factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** STUB: the base values a new living entity of this type starts with. */
    public Map<Holder<Attribute>, Double> defaultAttributes() {
        return defaultAttributes;
    }

    public ResourceKey<LootTable> getDefaultLootTable() {
        return lootTable;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }
}
