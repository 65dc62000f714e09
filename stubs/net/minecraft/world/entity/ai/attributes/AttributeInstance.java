// Stand-in for Minecraft's AttributeInstance (the game cannot be had here): a base value and its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    /** (base + sum ADD_VALUE) * (1 + sum ADD_MULTIPLIED_BASE) * product(1 + ADD_MULTIPLIED_TOTAL). */
    public double getValue() {
        double value = baseValue;
        double base = 1;
        double total = 1;
        for (AttributeModifier m : modifiers.values()) {
            switch (m.operation()) {
                case ADD_VALUE -> value += m.amount();
                case ADD_MULTIPLIED_BASE -> base += m.amount();
                case ADD_MULTIPLIED_TOTAL -> total *= 1 + m.amount();
            }
        }
        // The result is returned unclamped, unlike the game, which passes it through the
        // attribute's sanitizeValue so that a ranged attribute stays within its bounds.
        return value * base * total;
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public boolean removeModifier(ResourceLocation id) {
        return modifiers.remove(id) != null;
    }

    public boolean hasModifier(ResourceLocation id) {
        return modifiers.containsKey(id);
    }

    public Set<AttributeModifier> getModifiers() {
        return Set.copyOf(modifiers.values());
    }

    public void removeModifiers() {
        modifiers.clear();
    }
}
