package com.selberio.bosschecklistadditions.client;

import com.selberio.bosschecklistadditions.core.BossDrop;

public final class DropsText {

    private DropsText() {
    }

    /**
     * Drop chance tag shown below the icon.
     *
     * <p>The drop chance is rounded to a whole percent and clamped to 1..100,
     * so a tiny chance is shown as at least "1%".
     *
     * <p>A count suffix ("x" and the count) only appears when the count is
     * fixed and above 1.
     */
    public static String label(BossDrop drop) {
        // Example: a chance of 0.004 gives 0.4, which rounds to 0 and is clamped up to "1%". A
        // chance of 0.555 shows as "56%".
        int percent = (int) Math.round(drop.chance() * 100.0);
        percent = Math.max(1, Math.min(100, percent));
        String label = percent + "%";
        // A ranged count such as 1..3 gets no suffix. A fixed count of 3 at 50% gives "50%x3".
        if (drop.minCount() == drop.maxCount() && drop.minCount() > 1) {
            label = label + "x" + drop.minCount();
        }
        return label;
    }
}
