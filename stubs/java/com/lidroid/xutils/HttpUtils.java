// Stand-in for xUtils 2's HttpUtils: sends HTTP requests and downloads over HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpTransport;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Requests run on background threads and the RequestCallBack is called on the main thread; GET answers are kept
 * in a small in-memory cache for the configured expiry (60 s by default).
 */
public class HttpUtils {

    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        }
    });

    /** url (+ proxy it went through) -> {body, time stored} */
    private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();
    private static long defaultCacheExpiry = 60 * 1000L;

    private final int timeout;
    private long currentCacheExpiry = defaultCacheExpiry;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public static void configDefaultHttpCacheExpiry(long expiry) {
        defaultCacheExpiry = expiry;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        this.currentCacheExpiry = expiry;
        return this;
    }

    /**
     * Returns nothing in this stub, unlike xUtils, whose send returns an HttpHandler that can
     * cancel the request.
     */
    public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        start(method.name(), url, params, null, callBack);
    }

    /**
     * Always downloads from the start into target: this stub has no download overloads with the
     * auto-resume and auto-rename options that xUtils offers.
     */
    public void download(String url, String target, RequestCallBack<File> callBack) {
        start("GET", url, null, target, callBack);
    }

    private <T> void start(final String method, final String url, final RequestParams params,
            final String target, final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final long expiry = currentCacheExpiry;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String key = null;
                    if (target == null && "GET".equals(method)) {
                        key = HttpTransport.fullUrl(url, params) + " via " + System.getProperty("http.proxyHost")
                                + ":" + System.getProperty("http.proxyPort");
                        String cached = cached(key, expiry);
                        if (cached != null) {
                            success(main, callBack, cached, 200);
                            return;
                        }
                    }
                    HttpURLConnection conn = HttpTransport.open(method, url, params, timeout);
                    try {
                        int status = conn.getResponseCode();
                        if (status >= 300) {
                            String msg = conn.getResponseMessage();
                            failure(main, callBack, new HttpException(status, msg, null), msg);
                            return;
                        }
                        InputStream in = conn.getInputStream();
                        try {
                            if (target != null) {
                                File file = new File(target);
                                if (file.getParentFile() != null) {
                                    file.getParentFile().mkdirs();
                                }
                                OutputStream out = new FileOutputStream(file);
                                try {
                                    copy(in, out, conn.getContentLength(), main, callBack);
                                } finally {
                                    out.close();
                                }
                                success(main, callBack, file, status);
                            } else {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                copy(in, out, -1, main, null);
                                String body = new String(out.toByteArray(), HttpTransport.charset(conn));
                                if (key != null) {
                                    synchronized (CACHE) {
                                        // Entries go into a plain map with no size limit and are
                                        // never evicted, whereas xUtils keeps GET answers in a
                                        // size-bounded LRU HttpCache.
                                        CACHE.put(key, new Object[]{body, System.currentTimeMillis()});
                                    }
                                }
                                success(main, callBack, body, status);
                            }
                        } finally {
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    failure(main, callBack, new HttpException(0, e.getMessage(), e), String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static String cached(String key, long expiry) {
        synchronized (CACHE) {
            Object[] entry = CACHE.get(key);
            if (entry != null && System.currentTimeMillis() - (Long) entry[1] < expiry) {
                return (String) entry[0];
            }
            return null;
        }
    }

    /** Copies the body; with a callBack (downloads) reports the progress to its onLoading. */
    private static <T> void copy(InputStream in, OutputStream out, final long total, Handler main,
            final RequestCallBack<T> callBack) throws IOException {
        byte[] buf = new byte[8192];
        long current = 0;
        long lastReport = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            // Progress is reported at a fixed 200 ms interval in this stub, which ignores the
            // callback's rate; xUtils uses RequestCallBack.getRate, 1000 ms by default.
            if (callBack != null && now - lastReport >= 200) {
                lastReport = now;
                final long done = current;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(total, done, false);
                    }
                });
            }
        }
        if (callBack != null) {
            final long done = current;
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(done, done, false);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void success(Handler main, final RequestCallBack<T> callBack, final Object result, final int status) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>((T) result, status));
            }
        });
    }

    private static <T> void failure(Handler main, final RequestCallBack<T> callBack, final HttpException error, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
