/*
 * Implements every DownloadCallback method with an empty body, so a client overrides only the
 * events it reacts to and the rest are dropped.
 */
package com.velvalin.dailyup.servise;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * DownloadCallback that ignores every event; subclasses override the ones they need.
 */
public class SimpleDownloadCallback implements DownloadCallback {

    @Override
    public void onPending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void onStarted(BaseDownloadTask task) {
    }

    @Override
    public void onConnected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    @Override
    public void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void onBlockComplete(BaseDownloadTask task) {
    }

    @Override
    public void onRetry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
    }

    /**
     * Without an override, a finished download goes unnoticed.
     */
    @Override
    public void onCompleted(BaseDownloadTask task) {
    }

    @Override
    public void onPaused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    /**
     * Empty, so a subclass that does not override onError gets no sign that a download failed.
     */
    @Override
    public void onError(BaseDownloadTask task, Throwable e) {
    }

    @Override
    public void onWarn(BaseDownloadTask task) {
    }
}
