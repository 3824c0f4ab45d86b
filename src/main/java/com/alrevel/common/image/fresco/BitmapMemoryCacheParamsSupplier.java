/*
 * Supplies Fresco's bitmap memory cache limits, sized from the device's per-app memory class,
 * which is read through the given ActivityManager. Fresco calls get(), which builds fresh
 * MemoryCacheParams on every call. Those params combine a byte budget from computeMemoryCacheSize
 * with an entry-count cap chosen by API level.
 */
package com.alrevel.common.image.fresco;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * @Description: BitmapMemoryCacheParamsSupplier
 * @Package com.alrevel.common.image.fresco
 */
public class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    /**
     * Must be non-null, since computeMemoryCacheSize dereferences it on every get().
     */
    private ActivityManager activityManager;

    @Override
    public MemoryCacheParams get() {
        return getMemoryCacheParams();
    }

    public BitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    /**
     * Only the total byte size and the entry count limit the cache here; the three
     * Integer.MAX_VALUE arguments leave eviction queue size, eviction size and single entry size
     * unbounded.
     */
    public MemoryCacheParams getMemoryCacheParams() {

        // API 21 and newer get at most 56 cached entries, older levels 256; the byte budget is
        // computed the same way in both branches.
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
        // getMemoryClass() is in megabytes, so multiplying by ByteConstants.MB gives bytes, e.g.
        // 128 becomes 134217728.
        int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);

        int cacheSize;
        // Tiers: under 32 MB gives 4 MB, under 64 MB gives 6 MB, otherwise a quarter of the memory
        // class; for example 48 MB yields 6 MB and 192 MB yields 48 MB.
        if (maxMemory < 32 * ByteConstants.MB) {
            cacheSize = 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            cacheSize = 6 * ByteConstants.MB;
        } else {
            // At API level 9 or below a large heap still gets a fixed 8 MB instead of a quarter.
            if (Build.VERSION.SDK_INT <= 9) {
                cacheSize = 8 * ByteConstants.MB;
            } else {
                cacheSize = maxMemory / 4;
            }
        }
        return cacheSize;
    }

}
