/*
 * builds the panel's location block from a boss's stats. of gathers the dimension and spawn place
 * into one line and the zone with its loot level into a second, and returns null when both come
 * out empty, which lets the caller drop the section. height and render step through the same lines
 * with the same spacing, so the space reserved matches what is drawn. a line wider than the column
 * is cut with an ellipsis, and its full text is offered to the shared hover.
 */
package com.selberio.bosschecklistadditions.client.panel;

import static com.selberio.bosschecklistadditions.client.panel.PackInfoPanel.COLOR_TEXT;

import com.selberio.bosschecklistadditions.client.NameLookup;
import com.selberio.bosschecklistadditions.core.BossLocation;
import com.selberio.bosschecklistadditions.core.BossStats;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Nullable;

// where the boss is found, one truncated line per fact group
final class LocationSection implements PanelSection {

    private static final int TITLE_GAP = 2;

    private static final String SEPARATOR = " · ";

    private final List<Component> m_lines;

    private LocationSection(List<Component> lines) {
        m_lines = lines;
    }

    static @Nullable LocationSection of(BossStats stats) {
        List<Component> lines = new ArrayList<>();

        // where you find the boss, one chain:
        // the dimension, then where in it the spawn happens.
        List<Component> where = new ArrayList<>();
        stats.location().ifPresent(location -> {
            location.dimension().map(NameLookup::dimension).ifPresent(where::add);
            place(location).ifPresent(where::add);
        });
        if (!where.isEmpty()) {
            lines.add(join(where));
        }

        // the zone of the boss's find spot, with its loot level where loot is allowed
        List<Component> zone = new ArrayList<>();
        stats.zone().ifPresent(value -> {
            zone.add(NameLookup.zone(value));
            if (value.allowLoot()) {
                zone.add(Component.translatable("gui.boss_checklist_additions.loot", value.rewardLevel()));
            }
        });
        if (!zone.isEmpty()) {
            lines.add(join(zone));
        }

        return lines.isEmpty() ? null : new LocationSection(lines);
    }

    /**
     * a separator goes only between parts, so [A, B] becomes "A · B" and a single part stays as it
     * is.
     */
    private static Component join(List<Component> parts) {
        MutableComponent result = Component.empty();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) result.append(SEPARATOR);
            result.append(parts.get(i));
        }
        return result;
    }

    /**
     * empty when the location has no type, or when a structure or biome has no id; summoned and
     * natural need no id.
     */
    private static Optional<Component> place(BossLocation location) {
        return location.type().flatMap(type -> switch (type) {
            case STRUCTURE -> location.id().map(NameLookup::structure);
            case BIOME -> location.id().map(NameLookup::biome);
            case SUMMONED -> Optional.of(Component.translatable("gui.boss_checklist_additions.place.summoned"));
            case NATURAL -> Optional.of(Component.translatable("gui.boss_checklist_additions.place.natural"));
        });
    }

    @Override
    public int height(Font font, int width) {
        // the title, its gap, then one line plus 1 pixel per fact line, the same steps render
        // takes; with lineHeight 9 and two lines that is 9 + 2 + 2 × 10 = 31.
        return font.lineHeight + TITLE_GAP + m_lines.size() * (font.lineHeight + 1);
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int x, int y, int width, Hover hover) {
        graphics.drawString(font,
                Component.translatable("gui.boss_checklist_additions.location").withStyle(ChatFormatting.BOLD),
                x, y, COLOR_TEXT, false);
        y += font.lineHeight + TITLE_GAP;

        for (Component line : m_lines) {
            // fitting happens at draw time because the width is only known here, so the stored
            // lines stay whole for the tooltip.
            TextFit.Fitted fitted = TextFit.fit(font, line, width);
            graphics.drawString(font, fitted.text(), x, y, COLOR_TEXT, false);
            // offer the untruncated line, not whatever survived
            if (fitted.shortened()) hover.offer(x, y, width, font.lineHeight, line);
            y += font.lineHeight + 1;
        }
    }
}
