package com.talranix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import com.alrevel.common.storage.PreferenceStore;
import com.talranix.service.DownloadService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's catch-all helpers: toasts, dp to px, coloured titles, dates, files, signing and the
 * app update steps.
 */
public class ToastUtils {
    /** Request code of the camera capture started by startCamera. */
    public static final int REQUEST_CAMERA = 1;
    /**
     * Holds no state; callers reach the instance methods through getInstance().
     */
    private static final ToastUtils INSTANCE = new ToastUtils();
    /**
     * Shared by every isFastClick caller, so a tap on one button can make a tap on another within
     * the interval count as fast.
     */
    private static long lastClickTime;

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        if (context != null && msg != null) {
            // The application context keeps the toast from holding an activity. A null context or
            // message shows nothing.
            Toast.makeText(context.getApplicationContext(), msg, duration).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
        // is 4.5, which gives 5, where a plain cast would give 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Concatenates the texts, each in the colour at the same index. */
    public SpannableString buildSpannable(String[] texts, int[] colors) {
        StringBuilder sb = new StringBuilder();
        for (String t : texts) {
            sb.append(t);
        }
        SpannableString span = new SpannableString(sb);
        int start = 0;
        for (int i = 0; i < texts.length; i++) {
            // Each span covers [start, end) in the joined text. For "ab" and "cde", the second
            // span runs from 2 to 5.
            int end = start + texts[i].length();
            // Texts beyond the colours array stay uncoloured, and extra colours are ignored.
            if (i < colors.length) {
                span.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = end;
        }
        return span;
    }

    /** first then second, each at its own relative size and colour (a title over its code). */
    public SpannableString buildTwoLineText(String first, String second, float firstSize, float secondSize,
                                            int firstColor, int secondColor) {
        SpannableString span = new SpannableString(first + second);
        // first spans 0 to first.length() and second spans the rest. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at the boundary out of both spans.
        int end = first.length();
        span.setSpan(new RelativeSizeSpan(firstSize), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(firstColor), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(secondSize), end, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(secondColor), end, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public String formatTime(String pattern, long millis) {
        // Locale.CHINA fixes month and day names whatever the device locale is. A new formatter
        // per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Seconds from now to midnight: entries cached with it last for the rest of the day. */
    public int getCacheTime() {
        Calendar midnight = Calendar.getInstance();
        // Adding the day before zeroing the time gives the next midnight, and Calendar rolls over
        // month and year ends. At 23:00:00 this returns 3600.
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return (int) ((midnight.getTimeInMillis() - System.currentTimeMillis()) / 1000);
    }

    /** Days between two showings of the start page ad. */
    public int getCacheDays() {
        return 1;
    }

    /** Calendar days from d1 to d2 (negative when d2 is earlier). */
    public int daysBetween(Date d1, Date d2) {
        // Both dates are moved to their midnight so the time of day does not count. From 23:59 to
        // 00:01 the next day is 1.
        return (int) ((startOfDay(d2) - startOfDay(d1)) / (24L * 3600 * 1000));
    }

    private static long startOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Time of the first call on this install, kept in the preferences. */
    public long getFirstUseTime() {
        long first = PreferenceStore.getInstance().getLong("first_use_time", 0);
        // 0 means nothing is stored yet. The first call stores now, and every later call returns
        // that same time.
        if (first == 0) {
            first = System.currentTimeMillis();
            PreferenceStore.getInstance().putLong("first_use_time", first);
        }
        return first;
    }

    /** MD5 of the text as lower-case hex. */
    public String sign(String text) {
        try {
            // Every JVM supports UTF-8, so the catch only satisfies the checked exception.
            return Md5Hasher.hash(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String[] sortParams(String[] params) {
        // Sorts a copy and leaves the caller's array in its order. Ordering is String natural
        // order, which is case-sensitive.
        String[] sorted = params.clone();
        Arrays.sort(sorted);
        return sorted;
    }

    public String getFileName(String url) {
        // Returns the text after the last '/'. With no '/', lastIndexOf is -1 and the whole url
        // comes back. A trailing '/' gives an empty name.
        return url == null ? null : url.substring(url.lastIndexOf('/') + 1);
    }

    public File getDiskDir(Context context, String name) {
        // Uses the external cache only when storage is mounted and the directory is available;
        // otherwise it uses the internal cache.
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Tells the user a new version is out. */
    public static void notifyUpdate(Activity activity) {
        showToast(activity, "发现新版本");
    }

    /** Downloads the APK at the saved "download_app_url". */
    public static void downloadApp(Activity activity, boolean showNotification) {
        String url = PreferenceStore.getInstance().getString("download_app_url", "");
        // An empty saved url means no download is known, so nothing starts.
        if (url.length() > 0) {
            DownloadService.start2(activity, url, showNotification);
        }
    }

    /** True when latest is a higher dotted version than current. */
    public static boolean isVersionNewer(String current, String latest) {
        // split takes a regex, so the dot is escaped. Missing parts count as 0, and so do
        // non-numeric ones. 1.2 against 1.2.0 is not newer; 1.2 against 1.10 is newer.
        String[] a = current.split("\\.");
        String[] b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                // The first part that differs decides.
                return y > x;
            }
        }
        return false;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True when called again within the interval (ms) of the last accepted call. */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        // Only accepted calls move lastClickTime, so a run of fast calls does not extend the wait.
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the camera writing to file; the result comes back with REQUEST_CAMERA. */
    public static void startCamera(Activity activity, Fragment fragment, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // activity wins when both are given, and with both null this throws. The result goes back
        // to whichever one started the capture.
        if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            fragment.startActivityForResult(intent, REQUEST_CAMERA);
        }
    }
}
