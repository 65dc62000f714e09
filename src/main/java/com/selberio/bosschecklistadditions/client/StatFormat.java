package com.selberio.bosschecklistadditions.client;

import com.selberio.bosschecklistadditions.core.BossStats;

import java.util.Locale;

/**
 * Formatting of the stat numbers, shared by the panel and the tooltip.
 */
public final class StatFormat {

    public static final String RANGE_SEPARATOR = "–";
    public static final String APPROXIMATE = "≈";

    private StatFormat() {
    }

    /**
     * Whole-number range, or a single number if both ends round to the same value.
     */
    public static String whole(double min, double max) {
        // Accepts the ends in either order. Rounding happens before comparison, so 19.6 and 20.4
        // both give "20".
        return range(String.valueOf(Math.round(Math.min(min, max))),
                String.valueOf(Math.round(Math.max(min, max))));
    }

    public static String decimal(double min, double max) {
        return range(decimal(Math.min(min, max)), decimal(Math.max(min, max)));
    }

    public static String approximate(boolean approximate) {
        return approximate ? APPROXIMATE : "";
    }

    /**
     * Level range of the boss, a spread as an en-dash range.
     */
    public static String level(BossStats stats) {
        return range(String.valueOf(stats.levelMin()), String.valueOf(stats.levelMax()));
    }

    /**
     * One decimal place, trailing ".0" dropped: 20 reads as 20 and not 20.0,
     * values with a real decimal place are still shown as such.
     */
    public static String decimal(double value) {
        // Examples: 7.96 rounds to 8.0 and reads "8", while 3.14 reads "3.1". Locale.ROOT keeps
        // the dot as the decimal separator.
        double capped = Math.round(value * 10.0) / 10.0;
        return capped == Math.rint(capped) ? String.valueOf((long) capped) : String.format(Locale.ROOT, "%.1f", capped);
    }

    private static String range(String min, String max) {
        // Compares formatted text, so ends that become equal after rounding collapse into one
        // number.
        return min.equals(max) ? max : min + RANGE_SEPARATOR + max;
    }
}
