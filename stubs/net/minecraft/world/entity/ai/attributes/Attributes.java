// Stand-in for Minecraft's Attributes (the game cannot be had here): the three attributes the stand-in knows.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health");
    public static final Holder<Attribute> ARMOR = register("generic.armor");
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage");

    private static Holder<Attribute> register(String name) {
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.withDefaultNamespace(name), new Attribute());
    }
}
