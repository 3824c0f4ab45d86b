package com.raltarel.customer.file;

import android.content.Context;

import java.io.File;

/** Scratch files (camera shots and the like) in the app's cache folder, external when mounted. */
public class TempFileHelper {

    public static File getTempFile(Context context, String name) {
        // getExternalCacheDir gives null when external storage is unavailable; the internal cache
        // is the fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The result of mkdirs is not checked, and only a path is returned: the file itself is not
        // created here.
        dir.mkdirs();
        return new File(dir, name);
    }
}
