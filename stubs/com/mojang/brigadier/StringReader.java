// Stand-in for Brigadier's StringReader.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public void skip() {
        cursor++;
    }

    public String peekWord() {
        // A word ends only at a space; Brigadier's readUnquotedString also stops at characters
        // outside letters, digits and _-.+
        int end = string.indexOf(' ', cursor);
        return string.substring(cursor, end < 0 ? string.length() : end);
    }

    public String readWord() {
        String word = peekWord();
        cursor += word.length();
        return word;
    }

    public String readRemaining() {
        String rest = string.substring(cursor);
        cursor = string.length();
        return rest;
    }

    public <T extends Comparable<T>> T read(String kind, Function<String, T> parser, T min, T max)
            throws CommandSyntaxException {
        String word = readWord();
        T value;
        try {
            value = parser.apply(word);
        } catch (IllegalArgumentException exception) {
            throw new CommandSyntaxException("Invalid " + kind + " '" + word + "'");
        }
        if (value.compareTo(min) < 0 || value.compareTo(max) > 0) {
            throw new CommandSyntaxException("Expected " + kind + " from " + min + " to " + max + ", found " + word);
        }
        return value;
    }
}
