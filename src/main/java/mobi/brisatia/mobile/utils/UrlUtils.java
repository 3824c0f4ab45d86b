/*
 * isUrl accepts trimmed text with an http, https or ftp scheme in any letter case followed by no
 * whitespace; getHost returns null for null input.
 */
package mobi.brisatia.mobile.utils;

import android.net.Uri;

/** Web address checks. */
public class UrlUtils {

    public static boolean isUrl(String text) {
        return text != null && text.trim().matches("(?i)(https?|ftp)://\\S+");
    }

    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }
}
