// Stand-in for Minecraft's FormattedCharSequence (the game cannot be had here): a list of styled text pieces.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/**
 * Unlike the game's, which is a functional interface that feeds code points one at a time to a
 * sink, this is a list of merged styled runs and also a FormattedText.
 */
public record FormattedCharSequence(List<Piece> pieces) implements FormattedText {
    public record Piece(String text, Style style) {
    }

    public static FormattedCharSequence of(FormattedText text) {
        List<Piece> pieces = new ArrayList<>();
        text.visit((style, piece) -> pieces.add(new Piece(piece, style)), Style.EMPTY);
        return join(pieces);
    }

    public static FormattedCharSequence composite(FormattedCharSequence... parts) {
        List<Piece> pieces = new ArrayList<>();
        for (FormattedCharSequence part : parts) {
            pieces.addAll(part.pieces);
        }
        return join(pieces);
    }

    // Drops empty pieces and merges neighbours of the same style.
    public static FormattedCharSequence join(List<Piece> pieces) {
        List<Piece> joined = new ArrayList<>();
        for (Piece piece : pieces) {
            int last = joined.size() - 1;
            if (piece.text.isEmpty()) continue;
            if (last >= 0 && joined.get(last).style.equals(piece.style)) {
                joined.set(last, new Piece(joined.get(last).text + piece.text, piece.style));
            } else {
                joined.add(piece);
            }
        }
        return new FormattedCharSequence(joined);
    }

    @Override
    public void visit(BiConsumer<Style, String> out, Style parent) {
        for (Piece piece : pieces) {
            out.accept(piece.style.applyTo(parent), piece.text);
        }
    }
}
