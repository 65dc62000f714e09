// Stand-in for Dungeon Difficulty's math helper (the mod cannot be had here).
package net.dungeon_difficulty.logic;

public final class MathHelper {
    /** Rounds to the nearest multiple of unit; unit 0 keeps the value. */
    public static double round(double value, double unit) {
        return unit == 0 ? value : Math.round(value / unit) * unit;
    }
}
