// Stand-in for Minecraft's MutableComponent (the game cannot be had here): literal or translated text, style, siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component component) {
        siblings.add(component);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        Integer color = format.getColor();
        // Any format without a color, italic or reset included, sets bold here, whereas the game's
        // withStyle applies each format as itself.
        return withStyle(s -> color == null ? s.withBold(true) : s.withColor(TextColor.fromRgb(color)));
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public void visit(BiConsumer<Style, String> out, Style parent) {
        Style s = style.applyTo(parent);
        if (key == null) {
            out.accept(s, text);
        } else {
            String pattern = Language.getInstance().getOrDefault(key);
            Matcher m = ARG.matcher(pattern);
            int pos = 0;
            int next = 0;
            while (m.find()) {
                out.accept(s, pattern.substring(pos, m.start()));
                pos = m.end();
                if (m.group(2).equals("%")) {
                    out.accept(s, "%");
                    continue;
                }
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument prints its own placeholder, so "%3$s" with two arguments
                // stays "%3$s", whereas in the game a bad index makes the whole text its raw
                // pattern.
                Object arg = i < args.length ? args[i] : m.group();
                if (arg instanceof FormattedText t) {
                    t.visit(out, s);
                } else {
                    out.accept(s, String.valueOf(arg));
                }
            }
            out.accept(s, pattern.substring(pos));
        }
        for (Component sibling : siblings) {
            sibling.visit(out, s);
        }
    }
}
