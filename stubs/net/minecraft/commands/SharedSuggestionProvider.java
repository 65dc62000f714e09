// Stand-in for Minecraft's SharedSuggestionProvider (the game cannot be had here).
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> strings, SuggestionsBuilder builder) {
        for (String s : strings) {
            // Case-sensitive prefix test only; the game lower-cases both strings and also matches
            // after separators such as '_'.
            if (s.startsWith(builder.getRemaining())) {
                builder.suggest(s);
            }
        }
        return builder.buildFuture();
    }
}
