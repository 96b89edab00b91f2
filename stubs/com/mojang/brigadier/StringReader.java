// Stand-in for Brigadier's StringReader: a cursor over a command's text.
package com.mojang.brigadier;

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

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    /**
     * Reads up to the next space or the end.
     */
    public String readUnquotedString() {
        int start = cursor;

        // Only a space ends a word here; Brigadier's also stops at other symbols.
        while (canRead() && string.charAt(cursor) != ' ') {
            skip();
        }

        return string.substring(start, cursor);
    }
}
