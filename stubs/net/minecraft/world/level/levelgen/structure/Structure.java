// Stand-in for Minecraft's Structure (the game cannot be had here): identified by its registry entry.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
