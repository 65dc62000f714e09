package com.selberio.bosschecklistadditions.client;

import java.awt.Color;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

/**
 * Display of boss tiers: name and color always come as a pair from here,
 * while the placement (tooltip, panel) remains with the caller.
 *
 * <p>A color can be given per tier via the key
 * {@code boss_checklist_additions.tier.<n>.color} (hex {@code RRGGBB},
 * optionally prefixed with {@code #}). All others get colored automatically
 * from low (green) to high, with a fixed color for the top tier.
 */
public final class TierDisplay {

    private static final int TOP_TIER_COLOR = 0xFFB050FF;
    private static final float SATURATION = 0.8F;
    private static final float BRIGHTNESS = 0.65F;
    // Where the auto gradient starts: low tiers, green
    private static final float GREEN_HUE = 120.0F;

    private TierDisplay() {
    }

    public static Component name(int tier) {
        String custom = "boss_checklist_additions.tier." + tier;
        // A per-tier name key overrides the generic numbered name.
        if (I18n.exists(custom)) {
            return Component.translatable(custom);
        }
        return Component.translatable("gui.boss_checklist_additions.tier", tier);
    }

    /**
     * @return 0xAARRGGBB with an opaque alpha ready for {@link Style} color.
     */
    public static int color(int tier, int maxTier) {
        String customColor = "boss_checklist_additions.tier." + tier + ".color";
        if (I18n.exists(customColor)) {
            // An unparsable custom color falls back to the automatic color instead of failing.
            Integer parsed = parseHexColor(I18n.get(customColor));
            if (parsed != null) return parsed;
        }
        return autoColor(tier, maxTier);
    }

    /**
     * Appends {@code " · <tier name>"} to a line in the tier color.
     */
    public static MutableComponent appendTier(MutableComponent line, int tier, int maxTier) {
        // Alpha is masked off because TextColor takes RGB only.
        int color = color(tier, maxTier) & 0xFFFFFF;
        return line.append(" · ").append(name(tier).copy()
                .withStyle(style -> style.withColor(TextColor.fromRgb(color))));
    }

    private static int autoColor(int tier, int maxTier) {
        // With maxTier 0 or 1, every tier is green.
        if (maxTier <= 1) return hsvToRgb(GREEN_HUE, SATURATION, BRIGHTNESS);
        // The highest tier always gets the same fixed color
        if (tier >= maxTier) return TOP_TIER_COLOR;
        int steps = maxTier - 1;
        // Tiers 1 to maxTier-1 spread from green to red, and tiers below 1 count as 1. For
        // example, with maxTier 5 (steps 4), tiers 1 to 4 get hues 120, 80, 40 and 0. With maxTier
        // 2 or 3, tier 1 is green.
        float progress = steps <= 1 ? 0.0F : (float) (Math.max(1, tier) - 1) / (steps - 1);
        // The clamp keeps the hue within 0..120 whatever the progress.
        float hue = GREEN_HUE - Math.min(1.0F, Math.max(0.0F, progress)) * GREEN_HUE;
        return hsvToRgb(hue, SATURATION, BRIGHTNESS);
    }

    private static Integer parseHexColor(String raw) {
        String hex = raw.startsWith("#") ? raw.substring(1) : raw;
        // Only exactly six digits are accepted. Three-digit or alpha-carrying forms fall back to
        // the automatic color.
        if (hex.length() != 6) return null;
        try {
            return 0xFF000000 | Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int hsvToRgb(float hue, float saturation, float value) {
        // HSBtoRGB takes the hue as a fraction of the full circle. Masking and OR-ing forces an
        // opaque alpha.
        return 0xFF000000 | (Color.HSBtoRGB(hue / 360.0F, saturation, value) & 0x00FFFFFF);
    }
}
