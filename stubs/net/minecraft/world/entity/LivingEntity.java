// Stand-in for Minecraft's LivingEntity (the game cannot be had here): an entity with attributes and a loot table.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import org.jetbrains.annotations.Nullable;

public class LivingEntity extends Entity {
    private final AttributeMap attributes;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(type.defaultAttributes());
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        // A missing attribute fails here with a NullPointerException, while the game's attribute
        // map throws an IllegalArgumentException.
        return getAttribute(attribute).getValue();
    }

    public ResourceKey<LootTable> getLootTable() {
        return getType().getDefaultLootTable();
    }
}
