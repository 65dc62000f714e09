// Stand-in for Minecraft's AttributeMap (the game cannot be had here): an entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import org.jetbrains.annotations.Nullable;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    /** STUB: builds the map from default base values. */
    public AttributeMap(Map<Holder<Attribute>, Double> defaults) {
        defaults.forEach((attribute, base) -> instances.put(attribute.value(), new AttributeInstance(base)));
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return instances.containsKey(attribute.value());
    }

    @Nullable
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.get(attribute.value());
    }
}
