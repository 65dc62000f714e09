// Stand-in for Brigadier's CommandSyntaxException: a command line that cannot be parsed or run.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    // With a line, the message shows up to 10 characters before the failing position.
    @Override
    public String getMessage() {
        if (input == null) {
            return message.getString();
        }
        int end = Math.min(input.length(), cursor);
        return message.getString() + " at position " + end + ": " + (end > 10 ? "..." : "")
                + input.substring(Math.max(0, end - 10), end) + "<--[HERE]";
    }
}
