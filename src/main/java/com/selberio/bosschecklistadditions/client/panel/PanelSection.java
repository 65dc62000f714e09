package com.selberio.bosschecklistadditions.client.panel;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

// one block of the info panel; height has to match what render draws at the same width.
public interface PanelSection {

    int height(Font font, int width);

    /**
     * y can lie above the visible box. the caller's scissor clips, and hover collects tooltip
     * rects.
     */
    void render(GuiGraphics graphics, Font font, int x, int y, int width, Hover hover);
}
