// Stand-in for Minecraft's Component (the game cannot be had here).
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    default FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.of(this);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
