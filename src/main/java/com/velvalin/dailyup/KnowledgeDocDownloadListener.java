/*
 * Reacts to download manager events for the document list; the activity shares it through its
 * downloadListener field. Added tasks are collected into the activity's downloadTasks list.
 * Progress and success refresh the document adapter, and success also marks the matching document
 * as present locally so that a tap opens it. Start, success and error show toasts, while delete,
 * stop, cancel and finish only log.
 */
package com.velvalin.dailyup;

import com.github.snowdream.android.app.downloader.DownloadListener;
import com.github.snowdream.android.app.downloader.DownloadTask;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.util.LogUtils;

class KnowledgeDocDownloadListener extends DownloadListener<Integer, DownloadTask> {
    final KnowledgeDocListActivity activity;

    KnowledgeDocDownloadListener(KnowledgeDocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdd(DownloadTask task) {
        super.onAdd(task);
        LogUtils.d("onAdd()");

        // The task is kept in the activity's list, and the adapter is refreshed so the list shows
        // the new entry.
        activity.downloadTasks.add(task);
        LogUtils.d(task + "");
        activity.docAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDelete(DownloadTask task) {
        super.onDelete(task);
        LogUtils.d("onDelete()");
    }

    @Override
    public void onStop(DownloadTask task) {
        super.onStop(task);
        LogUtils.d("onStop()");
    }

    @Override
    public void onStart() {
        super.onStart();
        UiUtils.showToastResource(activity, R.string.start_download);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        activity.docAdapter.notifyDataSetChanged();
        LogUtils.d("onProgressUpdate");
    }

    @Override
    public void onSuccess(DownloadTask task) {
        super.onSuccess(task);
        for (int j = 0; j < activity.videos.size(); j++) {
            // Matches by substring because the task URL is the document URL with a host prefix;
            // only the first match is marked.
            if (task.getUrl().contains(activity.videos.get(j).getUrl())) {
                activity.videos.get(j).setLocalHave(true);
                break;
            }
        }
        UiUtils.showToastResource(activity, R.string.download_success);
        activity.docAdapter.notifyDataSetChanged();
        LogUtils.d("onSuccess()");

    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        LogUtils.d("onCancelled()");

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        LogUtils.d("onError()：" + e.getMessage());
        UiUtils.showToastResource(activity, R.string.down_fail);

    }

    @Override
    public void onFinish() {
        super.onFinish();
        LogUtils.d("onFinish()");
    }
}
