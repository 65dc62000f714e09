package com.selberio.bosschecklistadditions.client;

import com.selberio.bosschecklistadditions.core.BossStats;
import com.selberio.bosschecklistadditions.core.BossZone;
import com.selberio.bosschecklistadditions.core.Settings;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The stat lines shown in the entry tooltip and in the stats panel.
 */
public final class StatsText {

    private static final String HEALTH_LABEL = "gui.boss_checklist.health";
    private static final String ARMOR_LABEL = "gui.boss_checklist.armor";

    private StatsText() {
    }

    /**
     * Effective max health. If it differs from the base value, the base value
     * is appended in gray. A value range only appears when min and max differ.
     */
    public static Component health(BossStats stats) {
        // The base is formatted as a one-point range so it uses the same rounding as the value and
        // can be compared as text.
        return line(HEALTH_LABEL, stats.approximate(BossStats.APPROX_HEALTH),
                StatFormat.whole(stats.hpMin(), stats.hpMax()), StatFormat.whole(stats.baseHp(), stats.baseHp()));
    }

    public static Component armor(BossStats stats) {
        return line(ARMOR_LABEL, stats.approximate(BossStats.APPROX_ARMOR),
                StatFormat.decimal(stats.armorMin(), stats.armorMax()),
                StatFormat.decimal(stats.baseArmor(), stats.baseArmor()));
    }

    /**
     * Gray line with the level range (or solo), the zone if it scales the
     * entity and, if enabled, the tier.
     */
    public static Component levelAndSolo(BossStats stats) {
        MutableComponent line = stats.hasLevel()
                ? Component.translatable("tooltip.boss_checklist_additions.level_solo", StatFormat.level(stats))
                : Component.translatable("tooltip.boss_checklist_additions.solo");
        // The zone is only shown if it scales the entity
        stats.zone().filter(BossZone::scalesEntity)
                .ifPresent(zone -> line.append(" · ").append(NameLookup.zone(zone)));
        if (Settings.showTier()) {
            // Before a full payload, maxTier is 0, which makes every automatic tier color green.
            stats.tier().ifPresent(tier -> TierDisplay.appendTier(line, tier, ClientBossStatsCache.maxTier()));
        }
        // Gray applies to the whole line, but parts with their own color, such as the tier, keep
        // it.
        return line.withStyle(ChatFormatting.GRAY);
    }

    private static Component line(String labelKey, boolean approximate, String value, String base) {
        // The label is resolved to plain text when the line is built, so the line does not follow
        // later language changes.
        MutableComponent line = Component.literal(
                Component.translatable(labelKey).getString() + StatFormat.approximate(approximate) + value);
        // Compares formatted strings. A health of 20.4 against a base of 20 shows no base, because
        // both read "20". A range value always differs from a single base.
        if (!value.equals(base)) {
            line.append(Component.literal(" ")
                    .append(Component.translatable("tooltip.boss_checklist_additions.base", base))
                    .withStyle(ChatFormatting.GRAY));
        }
        return line;
    }
}
