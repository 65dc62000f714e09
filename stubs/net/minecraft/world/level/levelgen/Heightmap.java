// Stand-in for Minecraft's Heightmap (the game cannot be had here): only the kinds the callers ask for.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
