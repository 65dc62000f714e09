// Stand-in for Minecraft's Attribute (the game cannot be had here): identified by its registry entry.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
