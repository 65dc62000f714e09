// Stand-in for Minecraft's Component (the game cannot be had here).
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    MutableComponent copy();

    /**
     * Skips Language.getVisualOrder, which the game's Component goes through.
     */
    default FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.of(this);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
