/*
 * Supplies Fresco's bitmap memory cache limits, sizing the total cache from the device memory
 * class reported by the given ActivityManager. get and getMemoryCacheParams compute a new
 * MemoryCacheParams on every call. The eviction-queue and per-entry limits are Integer.MAX_VALUE,
 * so in practice only the total size and the entry count bound the cache.
 */
package com.talranix.utils.image;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsSupplier implements Supplier {

    private ActivityManager activityManager;

    @Override
    public Object get() {
        return getMemoryCacheParams();
    }

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public MemoryCacheParams getMemoryCacheParams() {
        // 图片内存缓存总量（缓存数量）
        final int MAX_CACHE_ENTRIES = 256;
        // 内存中准备清楚但尚未删除的总图片大小
        final int MAX_EVICTION_QUEUE_SIZE = Integer.MAX_VALUE;
        // 内存中准备清楚的总图片数量
        final int MAX_EVICTION_QUEUE_ENTRIES = Integer.MAX_VALUE;
        // 单个缓存条目的最大大小
        final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;

        // On Lollipop and later the entry count drops from 256 to 56, while the total size is
        // computed the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int MAX_CACHE_ENTRIES_LOLLIPOP = 56;
            return new MemoryCacheParams(
                    computeMemoryCacheSize(),
                    MAX_CACHE_ENTRIES_LOLLIPOP,
                    MAX_EVICTION_QUEUE_SIZE,
                    MAX_EVICTION_QUEUE_ENTRIES,
                    MAX_CACHE_ENTRY_SIZE);
        } else {
            return new MemoryCacheParams(
                    computeMemoryCacheSize(),
                    MAX_CACHE_ENTRIES,
                    MAX_EVICTION_QUEUE_SIZE,
                    MAX_EVICTION_QUEUE_ENTRIES,
                    MAX_CACHE_ENTRY_SIZE);
        }

    }

    /**
     * For example, memoryClass 192 gives 192 MB, which is at least 64 MB, so after Gingerbread the
     * result is 48 MB; memoryClass 48 gives 6 MB, and anything under 32 MB gives 4 MB.
     */
    private int computeMemoryCacheSize() {
        final int cacheSize;
        int memoryClass = activityManager.getMemoryClass();
        int maxMemory = Math.min(memoryClass * ByteConstants.MB, Integer.MAX_VALUE);

        if (maxMemory < (32 * ByteConstants.MB)) {
            cacheSize = 4 * ByteConstants.MB;
        } else if (maxMemory < (64 * ByteConstants.MB)) {
            cacheSize = 6 * ByteConstants.MB;
        } else {
            // Devices at Gingerbread or older with 64 MB or more get a fixed 8 MB instead of a
            // quarter.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                cacheSize = 8 * ByteConstants.MB;
            } else {
                cacheSize = maxMemory / 4;
            }

        }
        return cacheSize;
    }
}
