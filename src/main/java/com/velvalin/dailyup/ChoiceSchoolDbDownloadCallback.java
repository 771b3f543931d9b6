/*
 * Finishes the area-database download for ChoiceSchoolLactionActivity. The downloaded archive is
 * unzipped into AppConstants.DB_DIR, its area.db is renamed to the versioned name held in
 * cityBuffer, and the archive is deleted. Success is then judged only by whether that versioned
 * database exists. If it does, the list is shown and delayedTask is started on a new thread;
 * otherwise the empty state is shown. A failed download shows the empty state and a toast that
 * differs for HTTP 404.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.baidu.cyberplayer.utils.ZipUtils;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.net.HttpURLConnection;

class ChoiceSchoolDbDownloadCallback extends RequestCallBack<File> {
    final ChoiceSchoolLactionActivity activity;

    ChoiceSchoolDbDownloadCallback(ChoiceSchoolLactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        File file = responseInfo.result;
        try {
            // Unpack the downloaded archive and give area.db its versioned name
            ZipUtils.getInstance().unZip(activity.getApplicationContext(), file.getAbsolutePath(), AppConstants.DB_DIR);
            // area.db is looked for in the downloaded file's directory, so the rename happens only
            // when that directory is the one the archive was extracted into.
            File areaFile = new File(file.getParent() + "/area.db");
            if (areaFile.exists()) {
                // For example, when cityBuffer holds area_12.db, the extracted area.db becomes
                // area_12.db in the same directory.
                areaFile.renameTo(new File(file.getParent() + "/" + String.valueOf(activity.cityBuffer)));
                areaFile.delete();
                file.delete();
            }
        } catch (Exception e) {
            // Unzip and rename errors are only printed; the existence check below then decides
            // between showing the list and the empty state.
            e.printStackTrace();
        }
        if ((new DataBasesUtils(activity.getApplicationContext())).isDatabaseExists(activity.cityBuffer.toString())) {
            activity.hintLayout.setVisibility(View.GONE);
            activity.listContainer.setVisibility(View.VISIBLE);
            (new Thread(activity.delayedTask)).start();
        } else {
            activity.showEmptyState();
        }
    }

    @Override
    public void onFailure(HttpException error, String s) {
        activity.showEmptyState();
        com.lidroid.xutils.util.LogUtils.d((new StringBuilder("\u4E0B\u8F7D\u6570\u636E\u5E93\u5931\u8D25\uFF1A")).append(s).toString());
        com.lidroid.xutils.util.LogUtils.d((new StringBuilder("\u4E0B\u8F7D\u6570\u636E\u5E93\u5931\u8D25\uFF1A")).append(error.getExceptionCode()).toString());
        // HTTP 404 gets its own toast, and every other failure code shares a single
        // network-failure toast.
        if (error.getExceptionCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            UiUtils.showToastText(activity, "\u5F53\u524D\u57CE\u5E02\u6570\u636E\u4E0D\u5B58\u5728");
        } else {
            UiUtils.showToastText(activity, "\u7F51\u7EDC\u51FA\u95EE\u9898\uFF0C\u6570\u636E\u5E93\u4E0B\u8F7D\u5931\u8D25");
        }
    }
}
