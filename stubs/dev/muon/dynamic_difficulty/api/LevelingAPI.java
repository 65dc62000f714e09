// Stand-in for Dynamic Difficulty's leveling API (the mod cannot be had here).
package dev.muon.dynamic_difficulty.api;

import dev.muon.dynamic_difficulty.data.DimensionLevelingSettingsStore;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class LevelingAPI {
    /** Replaces the entity's level modifiers with those of the given level. */
    public static void setAndUpdateLevel(LivingEntity entity, int level) {
        DimensionLevelingSettingsStore.PerLevel perLevel = DimensionLevelingSettingsStore.SETTINGS.perLevel;
        apply(entity, Attributes.MAX_HEALTH, "level_health", perLevel.maxHealth * level,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        apply(entity, Attributes.ARMOR, "level_armor", perLevel.armor * level, AttributeModifier.Operation.ADD_VALUE);
        apply(entity, Attributes.ATTACK_DAMAGE, "level_attack", perLevel.attackDamage * level,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
    }

    private static void apply(LivingEntity entity, Holder<Attribute> attribute, String name, double amount,
                              AttributeModifier.Operation operation) {
        AttributeInstance instance = entity.getAttribute(attribute);
        if (instance == null) {
            return;
        }
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("dynamic_difficulty", name);
        instance.removeModifier(id);
        if (amount != 0) {
            instance.addPermanentModifier(new AttributeModifier(id, amount, operation));
        }
    }
}
