/*
 * Reports total and free bytes of the internal data partition and of external storage through
 * StatFs, returning -1 for the external values when the medium is not mounted, and formats byte
 * counts into short strings in steps of 1024. getAvailableStorage picks external free space when
 * it is mounted and internal free space otherwise.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 获取手机系统下的内部存储和扩展存储的总大小和可用大小.
 */
public class StorageUtils {

    /**
     * 当无SDCARD时返回此信息.
     */
    private static final int NO_SPACE_VALUE = -1;

    /**
     * 判断系统是否有外部存储设备.
     * @return boolean
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取系统下内部存储可用空间.
     * @return long
     */
    public static long getInternalAvailableSize() {

        StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
        // The block size is widened to long before multiplying, so 4096-byte blocks times
        // 1,000,000 blocks gives 4,096,000,000 instead of overflowing int.
        return (long) sf.getBlockSize() * sf.getAvailableBlocks();
    }

    /**
     * 获取系统下内部存储总空间.
     * @return long
     */
    public static long getInternalTotalSize() {

        StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
        return (long) sf.getBlockSize() * sf.getBlockCount();
    }

    /**
     * 获取系统下扩展存储可用空间.
     * @return long
     */
    public static long getExternalAvailableSize() {

        long size = NO_SPACE_VALUE;
        if (isExternalStorageMounted()) {
            File file = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(file.getPath());
            size = (long) sf.getBlockSize() * sf.getAvailableBlocks();
        }

        return size;
    }

    /**
     * 获取系统下扩展存储总空间.
     * @return long
     */
    public static long getExternalTotalSize() {

        long size = NO_SPACE_VALUE;
        if (isExternalStorageMounted()) {
            File file = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(file.getPath());
            size = (long) sf.getBlockSize() * sf.getBlockCount();
        }

        return size;
    }

    /**
     * 格式化文件大小.
     * @param context :
     * @param size :
     * @return : string
     */
    public static String formatFileSize(final Context context, final long size) {

        // A null context returns an empty string; otherwise the context is not used.
        if (null == context) {
            return "";
        }
        String formatSize;

        float fsize = (float) size;

        String unit = "B";

        // A unit step happens above 900, not 1024, so 950 bytes becomes 0.93K, and 5,000,000 bytes
        // becomes 4882.8K and then 4.77M.
        if (fsize > 900) {
            unit = "K";
            fsize = fsize / 1024.0f;
        }

        if (fsize > 900) {
            unit = "M";
            fsize = fsize / 1024.0f;
        }

        if (fsize > 900) {
            unit = "G";
            fsize = fsize / 1024.0f;
        }

        if (fsize > 900) {
            unit = "T";
            fsize = fsize / 1024.0f;
        }

        if (fsize > 900) {
            unit = "P";
            fsize = fsize / 1024.0f;
        }

        // Below 100 the value gets two decimals and from 100 up none, so 500 bytes gives 500B; a
        // negative size such as -1 never changes unit and gives -1.00B. String.format uses the
        // default locale, so the decimal mark can differ.
        if (fsize < 1) {
            formatSize = String.format("%.2f", fsize);
        } else if (fsize < 10) {
            formatSize = String.format("%.2f", fsize);
        } else if (fsize < 100) {
            formatSize = String.format("%.2f", fsize);
        } else {
            formatSize = String.format("%.0f", fsize);
        }

        formatSize = formatSize + unit;

        return formatSize;
    }

    /**
     * Free space where downloads go: the external storage when mounted, else the internal one.
     * @return long
     */
    public static long getAvailableStorage() {
        return isExternalStorageMounted() ? getExternalAvailableSize() : getInternalAvailableSize();
    }
}
