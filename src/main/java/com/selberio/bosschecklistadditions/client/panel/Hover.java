package com.selberio.bosschecklistadditions.client.panel;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

// collects the tooltip of the annotation under the mouse during one render pass of the panel.
// shared across all sections, the last matching offer wins.
public final class Hover {

    private final int m_mouseX;
    private final int m_mouseY;
    private final int m_clipLeft;
    private final int m_clipTop;
    private final int m_clipRight;
    private final int m_clipBottom;
    private @Nullable Component m_tooltip;

    Hover(int mouseX, int mouseY, int clipLeft, int clipTop, int clipRight, int clipBottom) {
        m_mouseX = mouseX;
        m_mouseY = mouseY;
        m_clipLeft = clipLeft;
        m_clipTop = clipTop;
        m_clipRight = clipRight;
        m_clipBottom = clipBottom;
    }

    // a rect is only interactive where it is actually drawn,
    // so the scroll clip caps the hit area the same way it caps the paint area.
    void offer(int x, int y, int width, int height, Component text) {
        // the clip test does not depend on the rect, so with the mouse outside the scroll box
        // nothing is picked, even where a rect reaches past the box.
        boolean insideClip = m_mouseX >= m_clipLeft && m_mouseX < m_clipRight
                && m_mouseY >= m_clipTop && m_mouseY < m_clipBottom;
        // half-open on both axes: where two stacked rects share an edge, the pointer hits only the
        // lower one. a zero or negative width or height never matches.
        if (insideClip && m_mouseX >= x && m_mouseX < x + width && m_mouseY >= y && m_mouseY < y + height) {
            m_tooltip = text;
        }
    }

    /**
     * null when no offered rect contained the mouse.
     */
    @Nullable Component tooltip() { return m_tooltip; }
}
