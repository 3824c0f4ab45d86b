/*
 * Keeps a single static map from string keys to bitmaps, shared process-wide.
 */
package com.alrevel.common.image.selector;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class BitmapCache {

    /**
     * bitmap缓存
     */
    public static Map<String, Bitmap> bitmapCache = new HashMap<>();


}
