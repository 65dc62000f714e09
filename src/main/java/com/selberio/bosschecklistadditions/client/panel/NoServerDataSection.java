package com.selberio.bosschecklistadditions.client.panel;

import static com.selberio.bosschecklistadditions.client.panel.PackInfoPanel.COLOR_TEXT;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

// shown instead of the stat sections when no stats are known for the boss,
// so an empty panel is not mistaken for a boss without stats.
final class NoServerDataSection implements PanelSection {

    private static final Component TEXT = Component.translatable("gui.boss_checklist_additions.no_server_data");

    @Override
    public int height(Font font, int width) {
        // wrapped at the same width render uses, so a long translation reserves every line it
        // needs.
        return font.wordWrapHeight(TEXT, width);
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int x, int y, int width, Hover hover) {
        // offers nothing to hover, the text is never cut.
        graphics.drawWordWrap(font, TEXT, x, y, width, COLOR_TEXT);
    }
}
