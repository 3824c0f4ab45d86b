package com.teldetra.util;

/**
 * Reads numbers the servers send as text.
 */
public class NumberParser {

    /** The number, or 0 when the text is empty or not a whole number. */
    public static int parseInt(String text) {
        try {
            // Trimmed first, so " 12 " gives 12. Null, "1.5" and values past int range give 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
