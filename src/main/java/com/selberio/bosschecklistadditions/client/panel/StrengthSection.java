package com.selberio.bosschecklistadditions.client.panel;

import static com.selberio.bosschecklistadditions.client.panel.PackInfoPanel.COLOR_MUTED;
import static com.selberio.bosschecklistadditions.client.panel.PackInfoPanel.COLOR_TEXT;

import com.selberio.bosschecklistadditions.client.ClientBossStatsCache;
import com.selberio.bosschecklistadditions.client.StatFormat;
import com.selberio.bosschecklistadditions.client.TierDisplay;
import com.selberio.bosschecklistadditions.core.BossStats;
import com.selberio.bosschecklistadditions.core.Settings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;

// the property of the boss itself. no facts about the place,
// those are a different section.
final class StrengthSection implements PanelSection {

    // scale of the footer notes and the base values
    private static final float SMALL_SCALE = 0.75F;

    // gap after the label column and before a base value on the same line
    private static final int COLUMN_GAP = 6;

    // gap below the section title
    private static final int TITLE_GAP = 2;

    // gap above the small footer
    private static final int FOOTER_GAP = 2;

    // space between the tier line and the section title
    private static final int TIER_GAP = 4;

    private static final String SEPARATOR = " · ";

    private final BossStats m_stats;

    StrengthSection(BossStats stats) {
        m_stats = stats;
    }

    // health, armor and attack, each with its current range and its base value
    private List<Row> rows() {
        // each base goes to the same formatter as its range, with min and max both set to the
        // base, so it prints as a single value.
        return List.of(
                new Row(Component.translatable("gui.boss_checklist_additions.health"),
                        StatFormat.approximate(m_stats.approximate(BossStats.APPROX_HEALTH)) + StatFormat.whole(m_stats.hpMin(), m_stats.hpMax()),
                        StatFormat.whole(m_stats.baseHp(), m_stats.baseHp())),
                new Row(Component.translatable("gui.boss_checklist_additions.armor"),
                        StatFormat.approximate(m_stats.approximate(BossStats.APPROX_ARMOR)) + StatFormat.decimal(m_stats.armorMin(), m_stats.armorMax()),
                        StatFormat.decimal(m_stats.baseArmor(), m_stats.baseArmor())),
                new Row(Component.translatable("gui.boss_checklist_additions.attack"),
                        StatFormat.approximate(m_stats.approximate(BossStats.APPROX_ATTACK)) + StatFormat.decimal(m_stats.attackMin(), m_stats.attackMax()),
                        StatFormat.decimal(m_stats.baseAttack(), m_stats.baseAttack())));
    }

    private Component levelText() {
        // without a known level range the level depends on where the boss is found
        if (!m_stats.hasLevel())
            return Component.translatable("gui.boss_checklist_additions.level_by_location");
        // equal bounds read as one fixed level, otherwise the formatted range.
        return m_stats.levelMin() == m_stats.levelMax()
                ? Component.translatable("gui.boss_checklist_additions.level_fixed", m_stats.levelMax())
                : Component.literal(StatFormat.level(m_stats));
    }

    // the tier line can be turned off in the settings and needs a known tier
    private boolean showTierLine() {
        return Settings.showTier() && m_stats.tier().isPresent();
    }

    private Component tierText() {
        // orElseThrow relies on showTierLine having checked the tier, so call this only behind it.
        int tier = m_stats.tier().orElseThrow();
        // the tier name is drawn bold in the tier's own color
        int color = TierDisplay.color(tier, ClientBossStatsCache.maxTier()) & 0x00FFFFFF;
        return TierDisplay.name(tier).copy()
                .withStyle(style -> style.withBold(true).withColor(TextColor.fromRgb(color)));
    }

    // notes under the stats: the solo note, where the base values come from,
    // and whether dungeon difficulty scales the boss
    private Component footerText() {
        List<Component> parts = new ArrayList<>();
        parts.add(Component.translatable("gui.boss_checklist_additions.note.solo"));
        switch (m_stats.baseSource()) {
            case PACK -> parts.add(Component.translatable("gui.boss_checklist_additions.note.base_pack"));
            case OBSERVED -> parts.add(Component.translatable("gui.boss_checklist_additions.note.base_observed"));
            default -> {}
        }
        if (m_stats.dungeonScaled())
            parts.add(Component.translatable("gui.boss_checklist_additions.note.dungeon_difficulty"));
        MutableComponent text = Component.empty();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) text.append(SEPARATOR);
            text.append(parts.get(i));
        }
        return text;
    }

    private List<FormattedCharSequence> footerLines(Font font, int width) {
        // split at the unscaled width so the lines fill the real width once drawn at 0.75. width
        // 120 wraps at 160.
        return font.split(footerText(), (int)(width / SMALL_SCALE));
    }

    // height of one scaled line, every small-text offset below is derived from it
    private static int smallLine(Font font) {
        // lineHeight 9 gives round(6.75) + 1 = 8.
        return Math.round(font.lineHeight * SMALL_SCALE) + 1;
    }

    private static int smallWidth(Font font, Component text) {
        // the cast truncates, so this can be a pixel under the drawn width.
        return (int)(font.width(text) * SMALL_SCALE);
    }

    // the value column starts right of the widest label in this render,
    // so no value runs into its label.
    private static int labelColumn(Font font, List<Row> rows, Component levelLabel) {
        int widest = font.width(levelLabel);
        for (Row row : rows) widest = Math.max(widest, font.width(row.label()));
        // the level label is included because the level line uses the same value column.
        return widest + COLUMN_GAP;
    }

    private static boolean baseFitsOnLine(Font font, Row row, int valueX, int width) {
        // valueX is relative to the section's left edge. render passes valueX - x for that reason.
        return valueX + font.width(row.value()) + COLUMN_GAP + smallWidth(font, row.baseText()) <= width;
    }

    @Override
    public int height(Font font, int width) {
        Component levelLabel = Component.translatable("gui.boss_checklist_additions.level");
        List<Row> rows = rows();
        // relative here, absolute in render. every step below has to mirror render or the layout
        // drifts.
        int valueX = labelColumn(font, rows, levelLabel);

        // same test as render, so the tier line is counted only when drawn.
        int height = showTierLine() ? font.lineHeight + TIER_GAP : 0;
        height += font.lineHeight + TITLE_GAP;
        // at least one line even for a short level. wraps at width - valueX, the same width render
        // gives drawWordWrap.
        height += Math.max(font.lineHeight, font.wordWrapHeight(levelText(), width - valueX)) + 1;
        for (Row row : rows) {
            height += font.lineHeight + 1;
            // the extra small line only when the base is shown and pushed below, matching render's
            // else branch.
            if (row.showBase() && !baseFitsOnLine(font, row, valueX, width))
                height += smallLine(font);
        }
        // the footer is split exactly as render splits it.
        return height + FOOTER_GAP + footerLines(font, width).size() * smallLine(font);
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int x, int y, int width, Hover hover) {
        Component levelLabel = Component.translatable("gui.boss_checklist_additions.level");
        List<Row> rows = rows();

        int valueX = x + labelColumn(font, rows, levelLabel);

        if (showTierLine()) {
            graphics.drawString(font, tierText(), x, y, COLOR_TEXT, false);
            y += font.lineHeight + TIER_GAP;
        }

        graphics.drawString(font,
                Component.translatable("gui.boss_checklist_additions.strength").withStyle(ChatFormatting.BOLD),
                x, y, COLOR_TEXT, false);
        y += font.lineHeight + TITLE_GAP;

        // level is label-and-value like the rows below.
        // the column edge bounds it: word wrap keeps it fully visible instead of cutting it off.
        graphics.drawString(font, levelLabel, x, y, COLOR_TEXT, false);
        Component level = levelText();
        // the wrap width runs from the value column to the section's right edge.
        graphics.drawWordWrap(font, level, valueX, y, x + width - valueX, COLOR_TEXT);
        y += Math.max(font.lineHeight, font.wordWrapHeight(level, x + width - valueX)) + 1;

        for (Row row : rows) {
            graphics.drawString(font, row.label(), x, y, COLOR_TEXT, false);
            graphics.drawString(font, row.value(), valueX, y, COLOR_TEXT, false);
            int next = y + font.lineHeight + 1;
            if (!row.showBase()) { y = next; continue; }

            // the base value sits right-aligned on the row, or on its own line below when it does not fit
            Component base = row.baseText();
            if (baseFitsOnLine(font, row, valueX - x, width)) {
                // right edge of the base lands on the section's right edge. y + 1 sets the small
                // text lower on the row.
                drawSmall(graphics, font, base.getVisualOrderText(),
                        x + width - smallWidth(font, base), y + 1);
            } else {
                // on its own line the base starts at the value column, under the value.
                drawSmall(graphics, font, base.getVisualOrderText(), valueX, next);
                next += smallLine(font);
            }
            y = next;
        }

        y += FOOTER_GAP;
        for (FormattedCharSequence line : footerLines(font, width)) {
            drawSmall(graphics, font, line, x, y);
            y += smallLine(font);
        }
    }

    private static void drawSmall(GuiGraphics graphics, Font font, FormattedCharSequence text, int x, int y) {
        graphics.pose().pushPose();
        // translate before scale keeps the position in unscaled pixels while only the glyphs
        // shrink.
        graphics.pose().translate(x, y, 0.0F);
        graphics.pose().scale(SMALL_SCALE, SMALL_SCALE, 1);
        graphics.drawString(font, text, 0, 0, COLOR_MUTED, false);
        // pop restores the pose so later draws are not scaled.
        graphics.pose().popPose();
    }

    private record Row(Component label, String value, String base) {
        boolean showBase() {
            // no base note when the base string equals the shown value string.
            return !base.equals(value);
        }

        Component baseText() {
            return Component.translatable("gui.boss_checklist_additions.base", base);
        }
    }
}
