package mobi.brisatia.mobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as the servers write them, "yyyy-MM-dd HH:mm:ss". */
public class TimeUtils {
    /**
     * Both parsing and formatting use this pattern with Locale.CHINA, so the text read back has
     * the same shape as the text written.
     */
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        // A new formatter is made on each call because SimpleDateFormat must not be shared across
        // threads.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /** "刚刚", "n分钟前", "n小时前" within a day, else the date part; unreadable text as is. */
    public static String formatLatelyTime(String time) {
        try {
            // The difference is in whole minutes, truncated. A time 150 seconds ago gives 2, and a
            // time in the future gives a negative number.
            long diff = (System.currentTimeMillis() - new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).getTime()) / 60000;
            // This branch also catches future times, because their negative difference is below 1.
            if (diff < 1) {
                return "刚刚";
            } else if (diff < 60) {
                return diff + "分钟前";
            } else if (diff < 24 * 60) {
                // Integer division, so 119 minutes gives "1小时前".
                return diff / 60 + "小时前";
            }
            // From one day onward only the first 10 characters are kept, the "yyyy-MM-dd" part.
            return time.substring(0, 10);
        } catch (ParseException | NullPointerException e) {
            // Null input lands here through the NullPointerException and comes back as null.
            return time;
        }
    }
}
