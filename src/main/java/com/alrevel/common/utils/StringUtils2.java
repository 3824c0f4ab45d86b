package com.alrevel.common.utils;

/**
 * String checks.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    /**
     * True for null, "" and "null".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }

    /**
     * Splits on the literal separator; an empty string gives no parts.
     */
    public static String[] split(String s, String separator) {
        if (isEmpty(s)) {
            return new String[0];
        }
        // Pattern.quote makes "." or "|" split literally. String.split drops trailing empty parts,
        // and "null" gives no parts.
        return s.split(java.util.regex.Pattern.quote(separator));
    }
}
