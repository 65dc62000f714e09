// Stand-in for Minecraft's Font (the game cannot be had here): 6 px per character (bold 7), 9 px lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSequence.Piece;

/**
 * Gives every character a fixed 6 px advance, or 7 px when bold, where the game's Font measures
 * each glyph from its font data; width(String) also counts any § formatting codes as characters,
 * which the game's Font skips.
 */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    public int width(FormattedText text) {
        int width = 0;
        for (Piece piece : FormattedCharSequence.of(text).pieces()) {
            width += width(piece);
        }
        return width;
    }

    private static int width(Piece piece) {
        return piece.text().length() * (piece.style().isBold() ? 7 : 6);
    }

    // One piece per character.
    private static List<Piece> chars(FormattedText text) {
        List<Piece> chars = new ArrayList<>();
        for (Piece piece : FormattedCharSequence.of(text).pieces()) {
            for (char c : piece.text().toCharArray()) {
                chars.add(new Piece(String.valueOf(c), piece.style()));
            }
        }
        return chars;
    }

    // Greedy word wrap: breaks at the last space that fits, or inside a word longer than the line; "\n" breaks too.
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<Piece> chars = chars(text);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (start < chars.size()) {
            int end = start;
            int width = 0;
            int space = -1;
            while (end < chars.size() && !chars.get(end).text().equals("\n")) {
                int w = width(chars.get(end));
                if (width + w > maxWidth && end > start) break;
                if (chars.get(end).text().equals(" ")) space = end;
                width += w;
                end++;
            }
            int next = end;
            if (end < chars.size()) {
                String c = chars.get(end).text();
                if (c.equals("\n") || c.equals(" ")) {
                    next = end + 1;
                } else if (space > start) {
                    end = space;
                    next = space + 1;
                }
            }
            lines.add(FormattedCharSequence.join(chars.subList(start, end)));
            start = next;
        }
        return lines;
    }

    public int wordWrapHeight(FormattedText text, int maxWidth) {
        return split(text, maxWidth).size() * lineHeight;
    }

    public FormattedText substrByWidth(FormattedText text, int maxWidth) {
        List<Piece> chars = chars(text);
        int end = 0;
        int width = 0;
        while (end < chars.size() && (width += width(chars.get(end))) <= maxWidth) {
            end++;
        }
        return FormattedCharSequence.join(chars.subList(0, end));
    }
}
