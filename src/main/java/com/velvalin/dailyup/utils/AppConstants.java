/*
 * Holds the app's fixed storage paths, all built once when the class loads from the external
 * storage root; nothing here creates the directories.
 */
package com.velvalin.dailyup.utils;

import android.os.Environment;

/**
 * Storage locations of the app. They are plain paths under the external storage root, so they are
 * ready before DailyUpApplication.onCreate has set its instance (createDataDirs runs first).
 * Directory constants end with a separator, since callers append file names directly.
 */
public class AppConstants {

    /** External storage root, without a trailing separator. */
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Root of every app directory, ending with a slash so the subdirectory names below can be
     * appended directly.
     */
    private static final String APP_ROOT = SDCARD_ROOT + "/dailyup/";

    /** Downloaded area, school and textbook databases. */
    public static final String DB_DIR = APP_ROOT + "db/";

    /** Disk cache of downloaded images; share thumbnails are read from it by file name. */
    public static final String IMG_CACHE_DIR = APP_ROOT + "imgcache/";

    /** What the settings screen measures and clears as the cache: the image cache (the login is kept elsewhere). */
    public static final String SNAPPY_DIR = IMG_CACHE_DIR;

    /** Downloaded knowledge documents. */
    public static final String WORDFILE_DIR = APP_ROOT + "docs/";
}
