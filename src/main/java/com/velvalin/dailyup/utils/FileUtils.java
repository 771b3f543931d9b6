/*
 * Answers existence and size questions about paths and deletes whole trees, walking directories
 * recursively in sizeOf and deleteRecursively. getSize converts a byte total into one of four
 * units chosen by an int code, and formatFileSize picks its unit by thresholds for display. Null
 * paths count as absent, giving false or 0.
 */
package com.velvalin.dailyup.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File existence, size and deletion helpers.
 */
public class FileUtils {

    /** Units of getSize. */
    private static final int SIZE_B = 1;
    private static final int SIZE_KB = 2;
    private static final int SIZE_MB = 3;
    private static final int SIZE_GB = 4;

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exists2(String path) {
        return fileExists(path);
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because File.delete fails on a non-empty directory; their
        // results are ignored, so the return value only says whether the top entry went.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteDirectory(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    /**
     * Size of a file or directory tree in the given unit: 1 B, 2 KB, 3 MB, 4 GB.
     */
    public static double getSize(String path, int unit) {
        // A null path or a missing file gives 0, and an unknown unit code falls through to bytes:
        // 3145728 bytes with unit 3 gives 3.0.
        long bytes = path == null ? 0 : sizeOf(new File(path));
        switch (unit) {
            case SIZE_KB:
                return bytes / 1024.0;
            case SIZE_MB:
                return bytes / (1024.0 * 1024);
            case SIZE_GB:
                return bytes / (1024.0 * 1024 * 1024);
            case SIZE_B:
            default:
                return bytes;
        }
    }

    private static long sizeOf(File file) {
        // listFiles returns null for a directory it cannot read, so such a directory adds 0.
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    /**
     * Byte count as text: "0B", "512B", "1.50KB", "2.25MB", "1.00GB".
     */
    public static String formatFileSize(long bytes) {
        // DecimalFormat follows the default locale, so the decimal separator can be a comma.
        DecimalFormat df = new DecimalFormat("0.00");
        // The thresholds are binary: 1023 gives 1023B, and 1536 gives 1.50KB.
        if (bytes <= 0) {
            return "0B";
        } else if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024L * 1024) {
            return df.format(bytes / 1024.0) + "KB";
        } else if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024)) + "MB";
        }
        return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }
}
