package com.raltarel.mine.cache;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external cache directories), for the
 * "clear cache" entry of the Mine tab.
 */
public class CacheManager {

    /** Total size of the cache folders, e.g. "12.3MB". */
    public static String getCacheSize(Context context) {
        // Either directory may be null, e.g. with no external storage; sizeOf counts null as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB, e.g. 12,900,000 bytes
        // gives 12.3MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Below 1024 bytes the exact count is shown with no decimal, e.g. "512B".
        return unit == 0 ? size + "B" : String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /** Deletes everything in the cache folders; false when something could not be deleted. */
    public static boolean clearCache(Context context) {
        boolean cleared = deleteContents(context.getCacheDir());
        // deleteContents runs before &&, so the external folder is cleared even when the internal
        // one failed.
        return deleteContents(context.getExternalCacheDir()) && cleared;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null on an I/O error, so such a folder counts as 0.
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }

    private static boolean deleteContents(File dir) {
        boolean ok = true;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Contents go first, because File.delete fails on a non-empty directory.
                    ok &= deleteContents(f);
                }
                ok &= f.delete();
            }
        }
        return ok;
    }
}
