package com.alrevel.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reading text from streams and assets, files, and the app's "gw:command?key=value" links.
 */
public final class FileUtils {

    private static final String COMMAND_SCHEME = "gw:";

    private FileUtils() {
    }

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
            // across reads stays whole.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading fails; callers must not reuse it.
            in.close();
        }
    }

    /**
     * The asset at path as text, or null when it cannot be read.
     */
    public static String readAsset(Context context, String path) {
        try {
            // readString closes the asset stream.
            return readString(context.getAssets().open(path));
        } catch (IOException e) {
            Logger.error("FileUtils", "readAsset " + path, e);
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        // False for a null path, a missing file or a non-empty directory.
        return path != null && new File(path).delete();
    }

    public static File getCacheDir(Context context) {
        // External cache is null when external storage is unavailable, so internal cache is used
        // instead.
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * "gw:openWeb?url=..." gives "openWeb"; null for any other link.
     */
    public static String getCommand(String url) {
        if (url == null || !url.startsWith(COMMAND_SCHEME)) {
            return null;
        }
        String rest = url.substring(COMMAND_SCHEME.length());
        while (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        int q = rest.indexOf('?');
        return q >= 0 ? rest.substring(0, q) : rest;
    }

    /**
     * The query of a command link as a map; values are left encoded.
     */
    public static HashMap<String, String> getParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        // Works on any string containing '?', not only command links.
        int q = url == null ? -1 : url.indexOf('?');
        if (q < 0) {
            return params;
        }
        // Empty pairs from "&&" or a trailing "&" are skipped, and a key with no '=' maps to "".
        // Later duplicates overwrite earlier ones: "gw:a?x=1&y&x=2" gives {x=2, y=""}.
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(eq >= 0 ? pair.substring(0, eq) : pair, eq >= 0 ? pair.substring(eq + 1) : "");
        }
        return params;
    }
}
