/*
 * Builds Fresco MemoryCacheParams with the same rules as BitmapMemoryCacheParamsSupplier: a byte
 * budget scaled from the ActivityManager's memory class and an entry-count cap that depends on API
 * level. Each get() call recomputes the values.
 */
package com.alrevel.common.image.fresco;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * @Description: 图片缓存策略
 * @Package com.alrevel.common.image.fresco
 */
public class ImageMemoryCacheSupplier implements Supplier<MemoryCacheParams> {

    /**
     * Read on each size computation, so it must be non-null.
     */
    private ActivityManager activityManager;

    @Override
    public MemoryCacheParams get() {
        return getMemoryCacheParams();
    }

    public ImageMemoryCacheSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public MemoryCacheParams getMemoryCacheParams() {

        // At most 56 entries from API 21 on and 256 before; eviction queue, eviction size and
        // per-entry size stay unbounded at Integer.MAX_VALUE.
        if (Build.VERSION.SDK_INT >= 21) {
            return new MemoryCacheParams(
                computeMemoryCacheSize(),
                56 /*MAX_CACHE_ELEMENTS_COUNT*/,
                Integer.MAX_VALUE /*MAX_CACHE_EVICTION_QUEUE_SIZE*/,
                Integer.MAX_VALUE /*MAX_CACHE_EVICTION_SIZE*/,
                Integer.MAX_VALUE /*MAX_CACHE_ENTRY_SIZE*/);
        } else {
            return new MemoryCacheParams(
                computeMemoryCacheSize(),
                256 /*MAX_CACHE_ELEMENTS_COUNT*/,
                Integer.MAX_VALUE /*MAX_CACHE_EVICTION_QUEUE_SIZE*/,
                Integer.MAX_VALUE /*MAX_CACHE_EVICTION_SIZE*/,
                Integer.MAX_VALUE /*MAX_CACHE_ENTRY_SIZE*/);
        }

    }

    /**
     * 计算缓存大小
     * @return 计算得到的缓存大小
     */
    private int computeMemoryCacheSize() {
        // The memory class in MB times ByteConstants.MB gives the heap limit in bytes.
        int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);

        int cacheSize;
        // Worked values: memory class 24 gives 4 MB, 40 gives 6 MB, and 256 gives 64 MB on API
        // levels above 9.
        if (maxMemory < 32 * ByteConstants.MB) {
            cacheSize = 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            cacheSize = 6 * ByteConstants.MB;
        } else {
            if (Build.VERSION.SDK_INT <= 9) {
                // Very old API levels keep a fixed 8 MB even on a large heap.
                cacheSize = 8 * ByteConstants.MB;
            } else {
                cacheSize = maxMemory / 4;
            }
        }
        return cacheSize;
    }

}
