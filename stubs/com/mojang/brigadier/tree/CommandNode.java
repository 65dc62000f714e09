// Stand-in for Brigadier's command nodes: a literal (type null) or an argument node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public record CommandNode<S>(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command,
                             SuggestionProvider<S> suggestions, Map<String, CommandNode<S>> children) {
    // The argument's value, the literal's name, or null for a literal that does not match.
    public Object parse(StringReader reader) throws CommandSyntaxException {
        if (type != null) {
            return type.parse(reader);
        }
        if (!reader.getString().startsWith(name, reader.getCursor())) {
            return null;
        }
        reader.setCursor(reader.getCursor() + name.length());
        return name;
    }

    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException {
        if (type == null && name.startsWith(builder.getRemaining())) {
            builder.suggest(name);
        }
        return suggestions != null ? suggestions.getSuggestions(context, builder) : builder.buildFuture();
    }
}
