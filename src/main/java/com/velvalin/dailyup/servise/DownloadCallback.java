/*
 * Lists ten download events, each with FileDownloader's task object and byte counts, so the
 * service can forward every event to one registered client.
 */
package com.velvalin.dailyup.servise;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Download events of CacheManagerService's tasks. A client registers one with the service
 * (message 1, in obj) and gets every task's events through it.
 */
public interface DownloadCallback {

    void onPending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    void onStarted(BaseDownloadTask task);

    /**
     * Byte counts are int, so values above 2,147,483,647 bytes (about 2 GB) cannot be represented.
     */
    void onConnected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes);

    void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    void onBlockComplete(BaseDownloadTask task);

    void onRetry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes);

    void onCompleted(BaseDownloadTask task);

    void onPaused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    void onError(BaseDownloadTask task, Throwable e);

    void onWarn(BaseDownloadTask task);
}
