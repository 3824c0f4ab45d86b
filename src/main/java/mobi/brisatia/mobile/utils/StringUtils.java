package mobi.brisatia.mobile.utils;

/** Null-safe text for views. */
public class StringUtils {

    /**
     * Null becomes "", and any other value, including "" and whitespace, is returned unchanged.
     */
    public static String null2Empty(String s) {
        return s == null ? "" : s;
    }

    public static String null2Zero(String s) {
        // Null and "" both become "0". A blank string such as " " is not empty and is returned
        // unchanged.
        return s == null || s.length() == 0 ? "0" : s;
    }

    /** True for a non-empty run of decimal digits. */
    public static boolean isNumeric(String s) {
        // matches() needs the whole string to match, so "12a", "-1" and "1.5" fail. Leading zeros
        // pass, and so does a 30-digit string, which can still overflow a later int or long parse.
        return s != null && s.matches("\\d+");
    }
}
