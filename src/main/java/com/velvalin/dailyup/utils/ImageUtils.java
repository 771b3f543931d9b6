/*
 * Creates the network, image and storage helpers that screens keep in fields. HttpUtils come
 * either from one lazily made shared instance or new on each call, with a 15-second timeout unless
 * one is given. BitmapUtils are always made new, point at the image cache directory unless told
 * otherwise, and can be given a placeholder. Databases are opened by name through xUtils DbUtils
 * or SnappyDB. The String-path BitmapUtils factory reads UrlUtils.getAppContext, so UrlUtils.init
 * must have run first.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.io.File;

/**
 * Factory of the xUtils objects (HttpUtils, BitmapUtils, DbUtils, display configs) and the
 * SnappyDB stores used by the screens. Every BitmapUtils keeps its disk cache in
 * AppConstants.IMG_CACHE_DIR, where the share code reads cached images back by file name.
 */
public class ImageUtils {

    /** Connection timeout of the shared HttpUtils, in ms. */
    private static final int HTTP_TIMEOUT = 15000;

    /**
     * Shared instance behind getHttpUtils and its aliases; created on first use under the class
     * lock.
     */
    private static HttpUtils httpUtils;

    /**
     * Uses the default image cache directory, so getCacheFile finds files written by any
     * BitmapUtils built with that directory.
     */
    private final BitmapUtils bitmapUtils;

    private ImageUtils(Context context) {
        this.bitmapUtils = createBitmapUtils(context);
    }

    /** Image helper of the given screen; gives the disk-cache file of a loaded image. */
    public static ImageUtils getInstance(Context context) {
        // Builds a new ImageUtils, and with it a new BitmapUtils, on every call; nothing is kept
        // between calls.
        return new ImageUtils(context);
    }

    public File getCacheFile(String url) {
        // Looked up by the URL text, so it must match the one the image was loaded with.
        return bitmapUtils.getBitmapFileFromDiskCache(url);
    }

    public File getCachedFile(String url) {
        return getCacheFile(url);
    }

    // ---- HttpUtils ----

    /** The shared HttpUtils. */
    public static synchronized HttpUtils getHttpUtils() {
        // synchronized keeps two threads from each making an instance on the first call.
        if (httpUtils == null) {
            httpUtils = new HttpUtils(HTTP_TIMEOUT);
        }
        return httpUtils;
    }

    public static HttpUtils getHttpClient() {
        return getHttpUtils();
    }

    public static HttpUtils getInstance() {
        return getHttpUtils();
    }

    /** The shared HttpUtils (the callers keep it in a field named for requests). */
    public static HttpUtils getBitmapUtils() {
        return getHttpUtils();
    }

    /** A new HttpUtils of its own. */
    public static HttpUtils createHttpUtils() {
        // Not shared: each caller, such as HttpCacheManager, gets its own HttpUtils.
        return new HttpUtils(HTTP_TIMEOUT);
    }

    public static HttpUtils createHttpUtils(int timeout) {
        return new HttpUtils(timeout);
    }

    /**
     * Fills the dbUtils field of the base screens, which the obfuscation map types as HttpUtils;
     * nothing calls a member on it.
     */
    public static HttpUtils createDbUtils() {
        // Returns a new HttpUtils on each call, with the default timeout.
        return createHttpUtils();
    }

    // ---- BitmapUtils ----

    public static BitmapUtils createBitmapUtils(Context context) {
        return new BitmapUtils(context.getApplicationContext(), AppConstants.IMG_CACHE_DIR);
    }

    /** A BitmapUtils with its disk cache in the given directory. */
    public static BitmapUtils createBitmapUtils(String diskCachePath) {
        // The Context comes from UrlUtils.getAppContext, which is null until UrlUtils.init has
        // run.
        return new BitmapUtils(UrlUtils.getAppContext(), diskCachePath);
    }

    /** A BitmapUtils showing the given image while loading and when loading fails. */
    public static BitmapUtils createBitmapUtils(Context context, int placeholderResId) {
        // Passes null as the directory, so the default image cache directory is used.
        return createBitmapUtils(context, placeholderResId, placeholderResId, null);
    }

    /**
     * A BitmapUtils with a loading image, a failure image and a disk cache directory (the default
     * one when null).
     */
    public static BitmapUtils createBitmapUtils(Context context, int loadingResId, int failedResId, String diskCachePath) {
        BitmapUtils utils = new BitmapUtils(context.getApplicationContext(),
                diskCachePath == null ? AppConstants.IMG_CACHE_DIR : diskCachePath);
        // Both images become defaults of this BitmapUtils and apply to every display call that has
        // no config of its own.
        utils.configDefaultLoadingImage(loadingResId);
        utils.configDefaultLoadFailedImage(failedResId);
        return utils;
    }

    public static BitmapUtils getBitmapUtils(Context context) {
        return createBitmapUtils(context);
    }

    public static BitmapUtils getBitmapUtils(Context context, int placeholderResId) {
        return createBitmapUtils(context, placeholderResId);
    }

    public static BitmapUtils getImageLoader(Context context) {
        return createBitmapUtils(context);
    }

    public static BitmapUtils getImageLoader(Context context, int placeholderResId) {
        return createBitmapUtils(context, placeholderResId);
    }

    public static BitmapUtils withPlaceholder(Context context, int placeholderResId) {
        return createBitmapUtils(context, placeholderResId);
    }

    /** Display config showing the given image while loading and when loading fails. */
    public static BitmapDisplayConfig getDisplayConfig(Context context, int placeholderResId) {
        // The same Drawable object serves both the loading and the failed state.
        Drawable drawable = context.getResources().getDrawable(placeholderResId);
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setLoadingDrawable(drawable);
        config.setLoadFailedDrawable(drawable);
        return config;
    }

    public static BitmapDisplayConfig createDisplayConfig(Context context, int placeholderResId) {
        return getDisplayConfig(context, placeholderResId);
    }

    // ---- databases ----

    /** xUtils database of the given name in the app's database directory. */
    public static DbUtils getDbUtils(Context context, String dbName) {
        // getDatabasePath only builds the path. mkdirs creates the databases directory, which may
        // not exist before the app's first database, so that DbUtils can create the file there.
        File dbFile = context.getDatabasePath(dbName);
        dbFile.getParentFile().mkdirs();
        return DbUtils.create(context, dbFile.getParent(), dbName);
    }

    /** Opens (creating it when needed) the SnappyDB store of the given name. */
    public static DB openDb(String name, Context context) throws SnappydbException {
        return DBFactory.open(context.getApplicationContext(), name);
    }

    public static DB openDatabase(String name, Context context) throws SnappydbException {
        return openDb(name, context);
    }
}
