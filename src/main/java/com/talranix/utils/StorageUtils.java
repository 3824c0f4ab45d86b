/*
 * Reports the total and free bytes of internal data storage and of external storage through
 * StatFs, as block size times block count. External queries first check that the card is mounted
 * and otherwise return UNAVAILABLE (-1). formatSize turns a byte count into grouped text.
 */
package com.talranix.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
    /**
     * 是否安装了SD卡
     */
    public static boolean isExternalStorageMounted() {
        // Compares the state string with MEDIA_MOUNTED; read-only media report a different state,
        // so they count as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returned in place of a size when external storage is not mounted.
     */
    public static final int UNAVAILABLE = -1;

    public static long getInternalTotalSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        // 扇区的数量
        long blockCount = statFs.getBlockCount();
        // 总存储=扇区大小*扇区数量
        return blockCount * blockSize;
    }

    public static long getInternalAvailableSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // 扇区的大小
        long blockSize = statFs.getBlockSize();
        // 可用的扇区的数量
        long blockCount = statFs.getAvailableBlocks();
        // 可用存储=扇区大小*扇区数量
        return blockCount * blockSize;
    }

    public static long getExternalTotalSize() {
        if (isExternalStorageMounted()) {
            // 获取存储卡目录（文件）
            File externalFile = Environment.getExternalStorageDirectory();
            // 总存储=扇区大小*扇区数量
            StatFs statFs = new StatFs(externalFile.getPath());
            // 扇区的大小
            long blockSize = statFs.getBlockSize();
            // 扇区的数量
            long blockCount = statFs.getBlockCount();
            return blockCount * blockSize;
        }
        return UNAVAILABLE;
    }

    public static long getExternalAvailableSize() {
        if (isExternalStorageMounted()) {
            // 获取存储卡目录（文件）
            File externalFile = Environment.getExternalStorageDirectory();
            // 可用存储=扇区大小*扇区数量
            StatFs statFs = new StatFs(externalFile.getPath());
            // 扇区的大小
            long blockSize = statFs.getBlockSize();
            // 可用的扇区的数量
            long availableBlocks = statFs.getAvailableBlocks();
            return availableBlocks * blockSize;
        }
        return UNAVAILABLE;
    }

    /**
     * When storage is unmounted the available size is -1, so any fileSize of 0 or more gives
     * false.
     */
    public static boolean hasEnoughExternalSpace(long fileSize) {
        return getExternalAvailableSize() >= fileSize;
    }

    /**
     * Divides by 1024 at most twice with integer truncation, then inserts a comma every three
     * digits from the right; under 1024 bytes no suffix is added. Example: 1048575 bytes is 1023
     * KiB, printed "1,023KiB"; 1536000 bytes is 1500 KiB and then 1 MiB, printed "1MiB".
     */
    public static String formatSize(long size) {
        String suffix = null;
        if (size >= 1024) {
            suffix = "KiB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MiB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }
        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }
}
