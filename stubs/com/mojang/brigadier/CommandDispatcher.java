// Stand-in for Brigadier's CommandDispatcher: parses a command line along the node tree, runs it and
// suggests the last word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Brigadier parses a line into ParseResults before running it and gives suggestions as a future of
 * Suggestions; here parsing and running happen in one pass, and suggest returns sorted strings.
 */
public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(() -> "Unknown or incomplete command");

    private final Map<String, CommandNode<S>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        roots.put(node.name(), node);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = step(roots, reader, source, arguments);
        while (reader.canRead()) {
            reader.skip();
            node = step(node.children(), reader, source, arguments);
        }
        if (node.command() == null) {
            throw UNKNOWN.createWithContext(reader);
        }
        return node.command().run(new CommandContext<>(source, arguments));
    }

    // STUB: the suggestions for the last (maybe empty) word of a partial command line, sorted.
    public List<String> suggest(String partial, S source) {
        StringReader reader = new StringReader(partial);
        Map<String, Object> arguments = new HashMap<>();
        Map<String, CommandNode<S>> children = roots;
        List<String> result = new ArrayList<>();
        try {
            while (partial.indexOf(' ', reader.getCursor()) >= 0) {
                children = step(children, reader, source, arguments).children();
                reader.skip();
            }
            CommandContext<S> context = new CommandContext<>(source, arguments);
            for (CommandNode<S> child : children.values()) {
                if (child.requirement().test(source)) {
                    result.addAll(child.listSuggestions(context, new SuggestionsBuilder(partial, reader.getCursor()))
                            .join().getList());
                }
            }
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        return result.stream().distinct().sorted().toList();
    }

    // Moves past the next word into the child it matches; a child whose requirement fails is
    // skipped as if it did not exist.
    private CommandNode<S> step(Map<String, CommandNode<S>> children, StringReader reader, S source,
                                Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException failure = null;
        // The first child that matches, in registration order, wins; Brigadier tries a matching
        // literal alone and otherwise keeps the best of all the argument parses.
        for (CommandNode<S> child : children.values()) {
            if (!child.requirement().test(source)) {
                continue;
            }
            reader.setCursor(start);
            try {
                Object value = child.parse(reader);
                if (value != null && (!reader.canRead() || reader.peek() == ' ')) {
                    if (child.type() != null) {
                        arguments.put(child.name(), value);
                    }
                    return child;
                }
            } catch (CommandSyntaxException e) {
                failure = e;
            }
        }
        reader.setCursor(start);
        throw failure != null ? failure : UNKNOWN.createWithContext(reader);
    }
}
