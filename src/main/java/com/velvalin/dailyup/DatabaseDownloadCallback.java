/*
 * Handles a finished download of the zipped subject database for the search screen. On success it
 * unzips the archive into the database directory and renames the extracted teachmaterial.db to the
 * versioned name in savedDbName. It then records that name in preferences and, if the database
 * exists, loads the subjects and the first teacher page. If the database is missing, or the
 * request fails, the no-network state is shown.
 */
package com.velvalin.dailyup;

import com.baidu.cyberplayer.utils.ZipUtils;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.velvalin.dailyup.utils.PreferencesUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.net.HttpURLConnection;

class DatabaseDownloadCallback extends RequestCallBack<File> {
	final SearchActivity activity;

	DatabaseDownloadCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {

		File sdDir = responseInfo.result;

		try {
			ZipUtils.getInstance().unZip(activity.getApplicationContext(),
					sdDir.getAbsolutePath(), AppConstants.DB_DIR);

			// The rename and cleanup happen only when teachmaterial.db sits beside the downloaded
			// file; otherwise control goes straight to reading the stored name.
			File tempFile = new File(sdDir.getParent() + "/teachmaterial.db");

			if (tempFile.exists()) {

				tempFile.renameTo(new File(sdDir.getParent()
						+ "/" + activity.savedDbName));

				tempFile.delete();

				sdDir.delete();
			}

			// The name from an earlier download is read here, before it is overwritten below;
			// appending "" turns the returned value into a String.
			String spDbName = PreferencesUtils.getValue(
					activity.getApplicationContext(),
					"SP_TEACHMATERIAL_DB_KEY", "")
					+ "";

			boolean phoneExisted = new File(sdDir.getParent() + "/"
					+ spDbName).exists();

			if (phoneExisted) {
				tempFile.delete();
			}

			PreferencesUtils.putValue(activity.getApplicationContext(),
					"SP_TEACHMATERIAL_DB_KEY",
					activity.savedDbName);

		} catch (Exception e) {

			e.printStackTrace();
		}

		com.lidroid.xutils.util.LogUtils.d("log_数据库下载成功");
		// The flag is set even when unzipping threw, because that exception is only printed and
		// control falls through to the existence check.
		activity.downloadDone = true;

		boolean exist = new DataBasesUtils(activity.getApplicationContext())
				.isDatabaseExists(activity.savedDbName.toString());

		if (exist) {

			activity.searchResults = activity.searchProvider.loadSubjects(activity.savedDbName
					.toString());

			activity.searchProvider.loadTeachers(activity.httpUtils, 1);
		} else {
			activity.showNoNetwork();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {

		activity.showNoNetwork();

		com.lidroid.xutils.util.LogUtils.d("下载数据库失败：" + msg);
		com.lidroid.xutils.util.LogUtils.d("下载数据库失败：" + error.getExceptionCode());

		// When error.getExceptionCode() is 404 a no-database-for-city message is shown, otherwise a download
		// failure message.
		if (error.getExceptionCode() == HttpURLConnection.HTTP_NOT_FOUND) {
			UiUtils.showToastResource(
					activity, R.string.text_cityDatabase_noHave);
		} else {
			UiUtils.showToastResource(
					activity, R.string.text_database_downLoad_error);
		}
	}
}
