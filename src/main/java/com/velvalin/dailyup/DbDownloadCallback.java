/*
 * Handles the result of downloading a zipped area database. On success it unpacks the archive,
 * renames the extracted area.db to the requested name and, if that database now exists, shows the
 * list and starts the update task. On failure it shows a network error and a toast chosen by the
 * HTTP status code.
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

class DbDownloadCallback extends RequestCallBack<File> {
    final ChooseAreaActivity activity;

    DbDownloadCallback(ChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        File dbFile = responseInfo.result;
        try {
            // Unpacks into DB_DIR. The code then looks for area.db in the downloaded file's own
            // directory.
            ZipUtils.getInstance().unZip(activity.getApplicationContext(),
                    dbFile.getAbsolutePath(), AppConstants.DB_DIR);
            File file = new File(dbFile.getParent() + "/" + "area.db");
            // Only when area.db is found is it renamed to the name held in dbNameBuffer and the
            // downloaded archive removed.
            if (file.exists()) {
                file.renameTo(new File(dbFile.getParent() + "/"
                        + String.valueOf(activity.dbNameBuffer)));
                file.delete();
                dbFile.delete();
            }
        } catch (Exception e) {
            // Any unpack or rename error is only logged. The existence check below still decides
            // the outcome.
            e.printStackTrace();
        }
        DataBasesUtils dbUtils = new DataBasesUtils(
                activity.getApplicationContext());
        // Success is judged by whether a database under the requested name exists, not by the
        // download itself. A database left over from an earlier download also passes.
        if (dbUtils.isDatabaseExists(activity.dbNameBuffer.toString())) {
            activity.menuHint.setVisibility(View.GONE);
            activity.listFrame.setVisibility(View.VISIBLE);
            // updateTask runs on a new thread, so loading does not block the UI thread.
            new Thread(activity.updateTask).start();
        } else {
            activity.showNetworkError();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.showNetworkError();
        com.lidroid.xutils.util.LogUtils.d("下载数据库失败：" + s);
        com.lidroid.xutils.util.LogUtils.d("下载数据库失败：" + e.getExceptionCode());
        // A 404 status gets a "data for this city does not exist" toast, and any other failure
        // gets a generic network toast. showNetworkError runs in both cases.
        if (e.getExceptionCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            UiUtils.showToastText(activity, "当前城市数据不存在");
        } else {
            UiUtils.showToastText(activity, "网络出问题，数据库下载失败");
        }
    }
}
