// Stand-in for Minecraft's RandomSource (the game cannot be had here): wraps java.util.Random.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    public static RandomSource create() {
        return new RandomSource(new Random());
    }

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

    /** From origin (inclusive) to bound (exclusive). */
    public int nextInt(int origin, int bound) {
        return origin + random.nextInt(bound - origin);
    }

    public float nextFloat() {
        return random.nextFloat();
    }
}
