// Stand-in for Minecraft's GuiGraphics (the game cannot be had here): records each draw as a line of text.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSequence.Piece;

/**
 * Draws nothing: each call appends one line of text to records(), with positions mapped through
 * the nested PoseStack. The drawString overloads return nothing here, where the game's return an x
 * position past the drawn text.
 */
public class GuiGraphics {
    private final List<String> records = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public List<String> records() {
        return records;
    }

    public PoseStack pose() {
        return pose;
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawString(font, Component.literal(text).getVisualOrderText(), x, y, color, shadow);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawString(font, text.getVisualOrderText(), x, y, color, shadow);
    }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        records.add("text " + describe(text, where(x, y, color)));
    }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.split(text, width)) {
            records.add("wrap " + describe(line, where(x, y, color)));
            y += font.lineHeight;
        }
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        renderComponentTooltip(font, List.of(text), x, y);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        List<String> texts = new ArrayList<>();
        for (Component line : lines) {
            texts.add(describe(line.getVisualOrderText(), ""));
        }
        records.add("tooltip " + String.join(" | ", texts) + " at " + x + "," + y);
    }

    /**
     * Unlike the game, which samples the texture region starting at u, v, this stub never reads u,
     * v, texWidth or texHeight; it only notes MISSING when the texture file is absent from the
     * context loader.
     */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        boolean found = Thread.currentThread().getContextClassLoader()
                .getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()) != null;
        records.add("blit " + texture + " at " + pose.at(x, y) + " " + width + "x" + height + (found ? "" : " MISSING"));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        records.add("fill " + pose.at(x1, y1) + ".." + pose.at(x2, y2) + String.format(" color %08X", color));
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        records.add("scissor " + x1 + "," + y1 + ".." + x2 + "," + y2);
    }

    public void disableScissor() {
        records.add("scissor off");
    }

    private String where(int x, int y, int color) {
        return " at " + pose.at(x, y) + String.format(" color %06X", color & 0xFFFFFF);
    }

    // "plain text", then where, then the styled pieces: "Tier 2 · x" at 1,2 color 3F3F3F styles ["Tier 2" bold #4FA64F]
    private static String describe(FormattedCharSequence text, String where) {
        StringBuilder plain = new StringBuilder();
        List<String> styled = new ArrayList<>();
        for (Piece piece : text.pieces()) {
            plain.append(piece.text());
            String style = piece.style().toString();
            if (!style.isEmpty()) styled.add("\"" + piece.text() + "\" " + style);
        }
        return "\"" + plain + "\"" + where + (styled.isEmpty() ? "" : " styles [" + String.join(", ", styled) + "]");
    }

    // Stand-in for the game's PoseStack: translation and scale only.
    public static class PoseStack {
        private final Deque<float[]> saved = new ArrayDeque<>();
        private float[] m = {0, 0, 1, 1};

        public void pushPose() {
            saved.push(m.clone());
        }

        public void popPose() {
            m = saved.pop();
        }

        public void translate(float x, float y, float z) {
            m[0] += x * m[2];
            m[1] += y * m[3];
        }

        public void scale(float x, float y, float z) {
            m[2] *= x;
            m[3] *= y;
        }

        String at(int x, int y) {
            return Math.round(m[0] + x * m[2]) + "," + Math.round(m[1] + y * m[3]) + (m[2] == 1 ? "" : " scale " + m[2]);
        }
    }
}
