package com.selberio.bosschecklistadditions.core;

/**
 * The dungeon overlay of a boss: its zone plus a mask of the values that are
 * only approximate.
 *
 * @param zone            the boss zone
 * @param approximateMask mask of the approximate values
 */
public record DungeonResult(BossZone zone, int approximateMask) {
}
