// Stand-in for Brigadier's SimpleCommandExceptionType: a command error with a fixed message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

import java.util.function.Supplier;

public class SimpleCommandExceptionType {
    private final Supplier<String> message;

    public SimpleCommandExceptionType(Supplier<String> message) {
        this.message = message;
    }

    public CommandSyntaxException create() {
        return new CommandSyntaxException(message.get());
    }

    // The message shows up to 10 characters of the line before the failing position.
    public CommandSyntaxException createWithContext(StringReader reader) {
        int end = reader.getCursor();
        return new CommandSyntaxException(message.get() + " at position " + end + ": " + (end > 10 ? "..." : "")
                + reader.getString().substring(Math.max(0, end - 10), end) + "<--[HERE]");
    }
}
