// Stand-in for Minecraft's Biome (the game cannot be had here): identified by its registry entry.
package net.minecraft.world.level.biome;

public class Biome {
}
