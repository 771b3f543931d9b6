// Stand-in for the snowdream downloader's DownloadTask: what to download where, its size and its status.
package com.github.snowdream.android.app.downloader;

import android.content.Context;

public class DownloadTask {

    /** Added, not started yet. */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_STOPPED = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_FAILED = 5;

    private String url;
    private String name;
    private String path;
    private int id;
    private volatile long size;
    private volatile int status = STATUS_PENDING;

    public DownloadTask(Context context) {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** Bytes of the whole file, 0 until the server has told it. */
    public long getSize() {
        return size;
    }

    void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DownloadTask{id=" + id + ", name=" + name + ", status=" + status + ", size=" + size + "}";
    }
}
