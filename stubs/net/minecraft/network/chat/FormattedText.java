// Stand-in for Minecraft's FormattedText (the game cannot be had here): text walked piece by piece with its style.
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

public interface FormattedText {
    void visit(BiConsumer<Style, String> out, Style parent);

    default String getString() {
        StringBuilder text = new StringBuilder();
        visit((style, piece) -> text.append(piece), Style.EMPTY);
        return text.toString();
    }
}
