package com.selberio.bosschecklistadditions.client.panel;

import com.selberio.bosschecklistadditions.core.BossStats;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * static state, so all callers share one scroll position. it survives between frames until
 * resetScroll.
 */
public final class PackInfoPanel {

    // the panel's regular text color
    public static final int COLOR_TEXT = 0xFF3F3F3F;
    // a lighter gray than COLOR_TEXT, for notes that explain another number
    public static final int COLOR_MUTED = 0xFF616161;

    private static final int SECTION_GAP = 4;

    private static final int SCROLL_STEP = 12;
    private static final int SCROLLBAR_COLOR = 0xFF8A6D46;
    private static final int SCROLLBAR_TRACK_COLOR = 0x33000000;

    // one shared scroll for all sections: the column is one continuous page
    private static int scroll;
    // how far the content can be scrolled before its end is reached
    private static int maxScroll;

    private PackInfoPanel() {}

    public static List<PanelSection> sections(@Nullable BossStats stats) {
        // without stats only the notice is shown, none of the stat sections.
        if (stats == null) return List.of(new NoServerDataSection());

        List<PanelSection> sections = new ArrayList<>();
        // strength is always present for known stats. location only when it has at least one line.
        sections.add(new StrengthSection(stats));
        @Nullable LocationSection location = LocationSection.of(stats);
        if (location != null) sections.add(location);
        return sections;
    }

    // a selection change changes content and length,
    // the previous boss's offset is meaningless (and can even point past the new end)
    public static void resetScroll() {
        scroll = 0;
    }

    // false = the content fits and nothing here consumed the action,
    // so the screen gets to have it
    public static boolean scrollBy(double wheel) {
        // maxScroll comes from the last render, so before the first render every scroll is
        // refused.
        if (maxScroll <= 0) return false;
        // one step per wheel event, whatever its magnitude. a positive wheel moves toward the top.
        // from scroll 5 a positive event clamps at 0.
        scroll = Math.max(0, Math.min(maxScroll, scroll - (int)Math.signum(wheel) * SCROLL_STEP));
        return true;
    }

    // returns the tooltip to show after rendering, so the caller can draw it on top of
    // everything else. reporting back instead of rendering it here is what keeps this class
    // ignorant of who it is sitting next to.
    public static @Nullable Component render(GuiGraphics graphics, Font font,
                                             int x, int y, int width, int height,
                                             List<PanelSection> sections, int mouseX, int mouseY) {
        // starts one gap below zero so n sections get n - 1 gaps between them. no sections give
        // -4, which keeps maxScroll at 0.
        int content = -SECTION_GAP;
        for (PanelSection section : sections) content += section.height(font, width) + SECTION_GAP;

        maxScroll = Math.max(0, content - height);
        // content can shrink between frames, e.g. after a width change, so the kept offset is
        // clamped again.
        scroll = Math.max(0, Math.min(maxScroll, scroll));

        // the hover clip is the panel box, so rects scrolled out of view offer no tooltip.
        Hover hover = new Hover(mouseX, mouseY, x, y, x + width, y + height);

        // a fixed box, overrun just clips.
        graphics.enableScissor(x, y, x + width, y + height);
        // sections above the box still render, the scissor hides them.
        int cursor = y - scroll;
        for (PanelSection section : sections) {
            section.render(graphics, font, x, cursor, width, hover);
            cursor += section.height(font, width) + SECTION_GAP;
        }
        graphics.disableScissor();

        // the bar is the hint that there is more to reach.
        if (maxScroll > 0) {
            // the bar is drawn outside the given width and outside the scissor, 3 px to the right
            // and 2 px wide. the caller has to leave that room.
            int barX = x + width + 3;
            // thumb length is the visible share of the track, at least 8 px. height 100 and
            // content 250 give 40. content exceeds height here, so this never divides by zero.
            int thumb = Math.max(8, height * height / content);
            // maxScroll is above zero inside this branch. at scroll == maxScroll the thumb ends at
            // the bottom of the track.
            int thumbY = y + (height - thumb) * scroll / maxScroll;
            graphics.fill(barX, y, barX + 2, y + height, SCROLLBAR_TRACK_COLOR);
            graphics.fill(barX, thumbY, barX + 2, thumbY + thumb, SCROLLBAR_COLOR);
        }

        return hover.tooltip();
    }
}
