package com.selberio.bosschecklistadditions.client.panel;

import net.minecraft.client.gui.Font;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

// shortens a line to the panel width with a trailing ellipsis.
// the caller keeps the full line to offer as a tooltip.
final class TextFit {

    private static final Component ELLIPSIS = Component.literal("…");

    private TextFit() {}

    // what was drawn, and whether drawing it lost anything.
    record Fitted(FormattedCharSequence text, boolean shortened) {}

    // the component itself is cut by width, and only the kept part is turned into visual order.
    static Fitted fit(Font font, Component text, int width) {
        // a line that fits is kept unchanged and reported as not shortened.
        if (font.width(text) <= width) return new Fitted(text.getVisualOrderText(), false);

        // room is kept for the ellipsis. a width narrower than the ellipsis leaves 0, so only the
        // ellipsis is drawn and it can overflow.
        int available = Math.max(0, width - font.width(ELLIPSIS));
        FormattedCharSequence start = Language.getInstance().getVisualOrder(font.substrByWidth(text, available));
        return new Fitted(FormattedCharSequence.composite(start, ELLIPSIS.getVisualOrderText()), true);
    }
}
