// Stand-in for xUtils 2's BitmapUtils: loads, caches and shows images.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.http.HttpTransport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images from http(s) URLs (HttpURLConnection) or local files on background threads, keeps them in a
 * memory cache and a disk cache, and shows them on the main thread.
 */
public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-bitmap");
            t.setDaemon(true);
            return t;
        }
    });

    private static final LruCache<String, Bitmap> MEMORY_CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private final Context context;
    /**
     * The disk cache here has no size limit and never evicts files, unlike xUtils 2, whose disk
     * cache is an LRU cache with a size cap.
     */
    private final File diskCacheDir;
    private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
    /** The uri each view was last asked to show: a late answer for an older uri is dropped. */
    private final Map<View, String> requested = new WeakHashMap<View, String>();
    private final Object pauseLock = new Object();
    private boolean paused;

    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCacheDir = diskCachePath != null ? new File(diskCachePath) : new File(this.context.getCacheDir(), "xBitmapCache");
    }

    @SuppressWarnings("deprecation")
    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultDisplayConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
        defaultDisplayConfig.setLoadingDrawable(drawable);
        return this;
    }

    @SuppressWarnings("deprecation")
    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaultDisplayConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
        defaultDisplayConfig.setLoadFailedDrawable(drawable);
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null, null);
    }

    public <T extends View> void display(T container, String uri, BitmapDisplayConfig displayConfig) {
        display(container, uri, displayConfig, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    /** Without a callBack the view gets the loading image now, then the bitmap or the failed image. */
    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
            BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapDisplayConfig config = displayConfig != null ? displayConfig : defaultDisplayConfig;
        if (callBack == null) {
            DefaultBitmapLoadCallBack<T> defaultCallBack = new DefaultBitmapLoadCallBack<T>();
            if (config.getLoadingDrawable() != null) {
                defaultCallBack.setDrawable(container, config.getLoadingDrawable());
            }
            callBack = defaultCallBack;
        }
        final BitmapLoadCallBack<T> cb = callBack;
        synchronized (requested) {
            requested.put(container, uri);
        }
        if (uri == null || uri.length() == 0) {
            cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        Bitmap cached = MEMORY_CACHE.get(uri);
        if (cached != null) {
            cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pauseLock) {
                    while (paused) {
                        try {
                            pauseLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                BitmapLoadFrom from = BitmapLoadFrom.URI;
                Bitmap bitmap = null;
                try {
                    if (isRemote(uri)) {
                        File file = getBitmapFileFromDiskCache(uri);
                        if (file != null) {
                            from = BitmapLoadFrom.DISK_CACHE;
                        } else {
                            file = fetch(uri, container, config, cb, main);
                        }
                        // The file is decoded at its full size with no sampling, unlike xUtils 2,
                        // which scales the bitmap down to the display config's maximum bitmap size
                        // (the screen size by default).
                        bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
                    } else {
                        bitmap = BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
                    }
                } catch (IOException e) {
                    bitmap = null;
                }
                if (bitmap != null) {
                    MEMORY_CACHE.put(uri, bitmap);
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom loadFrom = from;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isStillRequested(container, uri)) {
                            return;
                        }
                        if (result != null) {
                            cb.onLoadCompleted(container, uri, result, config, loadFrom);
                        } else {
                            cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    /** The file of the disk cache that holds the image of uri, or null when it was never loaded. */
    public File getBitmapFileFromDiskCache(String uri) {
        File file = new File(diskCacheDir, cacheName(uri));
        return file.isFile() ? file : null;
    }

    public void pauseTasks() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resumeTasks() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    private boolean isStillRequested(View container, String uri) {
        synchronized (requested) {
            String last = requested.get(container);
            return last != null && last.equals(uri);
        }
    }

    private static boolean isRemote(String uri) {
        return uri.regionMatches(true, 0, "http://", 0, 7) || uri.regionMatches(true, 0, "https://", 0, 8);
    }

    /** Downloads uri into the disk cache; null when the server answers with an error status. */
    private <T extends View> File fetch(final String uri, final T container, final BitmapDisplayConfig config,
            final BitmapLoadCallBack<T> cb, Handler main) throws IOException {
        HttpURLConnection conn = HttpTransport.open("GET", uri, null, 15 * 1000);
        try {
            if (conn.getResponseCode() >= 300) {
                return null;
            }
            final long total = conn.getContentLength();
            diskCacheDir.mkdirs();
            File file = new File(diskCacheDir, cacheName(uri));
            File temp = new File(diskCacheDir, file.getName() + ".tmp" + Thread.currentThread().getId());
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                long current = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    current += n;
                    final long done = current;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isStillRequested(container, uri)) {
                                cb.onLoading(container, uri, config, total, done);
                            }
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(file)) {
                temp.delete();
                return null;
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    private static String cacheName(String uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(uri.hashCode());
        }
    }
}
