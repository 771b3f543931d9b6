// Stand-in for the snowdream downloader's DownloadListener: the events of a DownloadTask.
package com.github.snowdream.android.app.downloader;

/** P is the progress type, T the task type; DownloadManager calls these on the main thread. */
public abstract class DownloadListener<P, T> {

    public void onAdd(T task) {
    }

    public void onDelete(T task) {
    }

    public void onStop(T task) {
    }

    public void onStart() {
    }

    @SuppressWarnings("unchecked")
    public void onProgressUpdate(P... values) {
    }

    public void onSuccess(T task) {
    }

    public void onCancelled() {
    }

    public void onError(Throwable thr) {
    }

    public void onFinish() {
    }
}
