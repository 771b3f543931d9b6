// Stand-in for the snowdream downloader's DownloadManager: really downloads each task's URL to its path.
package com.github.snowdream.android.app.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Downloads on a background thread over HttpURLConnection and reports to the DownloadListener on the main thread. */
public class DownloadManager {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "snowdream-download");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadManager(Context context) {
    }

    public void add(final DownloadTask task, final DownloadListener<Integer, DownloadTask> listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onAdd(task);
            }
        });
    }

    public void start(final DownloadTask task, final DownloadListener<Integer, DownloadTask> listener) {
        if (task.getStatus() == DownloadTask.STATUS_RUNNING) {
            return;
        }
        task.setStatus(DownloadTask.STATUS_RUNNING);
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (download(task, listener)) {
                        task.setStatus(DownloadTask.STATUS_FINISHED);
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(task);
                                listener.onFinish();
                            }
                        });
                    }
                } catch (final IOException e) {
                    task.setStatus(DownloadTask.STATUS_FAILED);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                            listener.onFinish();
                        }
                    });
                }
            }
        });
    }

    /** Stops a running task; the part written so far stays on disk. */
    public void stop(final DownloadTask task, final DownloadListener<Integer, DownloadTask> listener) {
        if (task.getStatus() != DownloadTask.STATUS_RUNNING) {
            return;
        }
        task.setStatus(DownloadTask.STATUS_STOPPED);
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onStop(task);
            }
        });
    }

    /** Writes the URL to the task's path; false when the task was stopped on the way. */
    private boolean download(DownloadTask task, final DownloadListener<Integer, DownloadTask> listener) throws IOException {
        String url = task.getUrl();
        String proxy = System.getProperty("http.proxyHost");
        if (proxy != null && proxy.length() > 0 && url.regionMatches(true, 0, "https://", 0, 8)) {
            url = "http://" + url.substring(8);  // the local stand-in server answers every host over http
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(15 * 1000);
        try {
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            long total = conn.getContentLength();
            if (total > 0) {
                task.setSize(total);
            }
            File file = new File(task.getPath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (task.getStatus() != DownloadTask.STATUS_RUNNING) {
                        return false;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgressUpdate(percent);
                            }
                        });
                    }
                }
                if (total <= 0) {
                    task.setSize(done);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } finally {
            conn.disconnect();
        }
    }

    /** Runs r now when called on the main thread (so onAdd keeps the caller's order), else posts it there. */
    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
