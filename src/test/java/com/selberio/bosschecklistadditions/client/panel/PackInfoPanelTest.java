/*
 * Tests PackInfoPanel scrolling and the hover text on shortened lines, using a GuiGraphics that
 * records each draw call as a string. firstY renders the sections and reads the y coordinate of
 * the second record, which is how the tests observe the scroll offset. PackInfoPanel keeps the
 * scroll state between calls, so the assertions in scrollBy depend on their order, and the second
 * test resets that state first.
 */
package com.selberio.bosschecklistadditions.client.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selberio.bosschecklistadditions.core.BaseSource;
import com.selberio.bosschecklistadditions.core.BossStats;
import com.selberio.bosschecklistadditions.core.BossZone;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class PackInfoPanelTest {
    private static final Font FONT = Minecraft.getInstance().font;

    /**
     * The panel width stays at 117 and only the height changes, so the same content either fits or
     * overflows.
     */
    private static String firstY(List<PanelSection> sections, int height) {
        GuiGraphics graphics = new GuiGraphics();
        PackInfoPanel.render(graphics, FONT, 0, 0, 117, height, sections, 0, 0);
        // The second record is the first content draw; the regex keeps only the number after "at
        // 0,".
        return graphics.records().get(1).replaceAll(".* at 0,(-?\\d+) .*", "$1");
    }

    private static List<PanelSection> zone(boolean allowLoot) {
        return List.of(LocationSection.of(new BossStats("a:b", -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, BaseSource.ENTITY, 0,
                Optional.empty(), Optional.of(new BossZone("x.frost_zone", 2, 2, 3, allowLoot, true)), Optional.empty())));
    }

    /** PackInfoPanel.scrollBy: refused before a render and while the content fits; one step per event, clamped at both ends. */
    @Test
    void scrollBy() {
        // Nothing has been rendered yet, so there is no content size to scroll against.
        assertFalse(PackInfoPanel.scrollBy(-1));
        List<PanelSection> notice = PackInfoPanel.sections(null);
        assertEquals("0", firstY(notice, 30));
        assertFalse(PackInfoPanel.scrollBy(-1));
        assertEquals("0", firstY(notice, 10));
        // At height 10 the notice overflows, so the event is consumed even though scrolling up
        // from the top leaves the offset at 0.
        assertTrue(PackInfoPanel.scrollBy(3));
        assertEquals("0", firstY(notice, 10));
        // A small delta still moves one whole step, to -12; the next step stops at -17 instead of
        // -24, which is the bottom limit for this content.
        assertTrue(PackInfoPanel.scrollBy(-0.5));
        assertEquals("-12", firstY(notice, 10));
        assertTrue(PackInfoPanel.scrollBy(-1));
        assertEquals("-17", firstY(notice, 10));
    }

    /** TextFit + Hover: a shortened line ends in "…" and offers its full text, not where the panel clips it; a fitting line offers nothing. */
    @Test
    void shortenedLineOffersFullText() {
        PackInfoPanel.resetScroll();
        GuiGraphics graphics = new GuiGraphics();
        // With a height of 15, the line under the mouse at y 17 is clipped by the panel, so no
        // hover text is offered.
        assertNull(PackInfoPanel.render(graphics, FONT, 0, 0, 117, 15, zone(true), 5, 17));
        assertEquals("Frost Zone 2 · Loot level 3",
                PackInfoPanel.render(graphics, FONT, 0, 0, 117, 100, zone(true), 5, 17).getString());
        assertTrue(graphics.records().stream().anyMatch(r -> r.startsWith("text \"Frost Zone 2 · Loo…\"")));
        // Without loot, the zone line has no loot part, fits the width and so is not shortened.
        assertNull(PackInfoPanel.render(graphics, FONT, 0, 0, 117, 100, zone(false), 5, 17));
    }
}
