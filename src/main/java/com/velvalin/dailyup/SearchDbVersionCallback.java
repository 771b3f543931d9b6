/*
 * Handles the response that says which subject database version the search screen needs. A 3000
 * result with ziptype 2 supplies zipversion and zipurl, and the local name
 * teachmaterial_<zipversion>.db is built from it. If that database already exists, subjects and
 * teachers load at once; otherwise a download starts and DatabaseDownloadCallback completes it.
 * Any other code or ziptype, and any HTTP failure, shows the no-network state, while parse
 * exceptions are only printed.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class SearchDbVersionCallback extends RequestCallBack<Object> {
	final SearchActivity activity;

	SearchDbVersionCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<Object> responseInfo) {
		com.lidroid.xutils.util.LogUtils.d("Log_getDB_VersionReturn:"
				+ responseInfo.result.toString());

		try {

			Option result = JsonUtils.parseResponse(
					responseInfo.result.toString(), activity.getApplicationContext());

			if (result.getCode() == 3000) {

				JSONObject object = new JSONObject(result.getLabel());

				// ziptype is read as an int and compared as text, so only 2 continues; a missing
				// key throws JSONException, which is only printed.
				String zipType = object.getInt("ziptype") + "";

				if (!"2".equals(zipType)) {
					activity.showNoNetwork();
				} else {

					// dbFileName receives the version and dbVersion the download URL;
					// downloadDatabase below is given dbVersion.
					activity.dbFileName = object.getString("zipversion");

					activity.dbVersion = object.getString("zipurl");

					// savedDbName is emptied first, so a retry does not double it; e.g.
					// zipversion 12 gives teachmaterial_12.db.
					activity.savedDbName.setLength(0);
					activity.savedDbName.append("teachmaterial_" + activity.dbFileName
							+ ".db");

					com.lidroid.xutils.util.LogUtils
							.d("log_newDBName:"
									+ String.valueOf(activity.savedDbName));

					boolean exist = new DataBasesUtils(
							activity.getApplicationContext()).isDatabaseExists(activity.savedDbName
							.toString());

					if (exist) {// 数据库存在
						activity.isDownloading = false;

						activity.searchResults = activity.searchProvider.loadSubjects(activity.savedDbName
								.toString());

						activity.searchProvider.loadTeachers(activity.httpUtils, 1);

					} else {

						com.lidroid.xutils.util.LogUtils.d("log_数据库有新版本:"
								+ activity.dbFileName);

						// downloadDone stays false until DatabaseDownloadCallback.onSuccess sets
						// it back to true.
						activity.isDownloading = true;

						// 还没下载新的版本
						activity.downloadDone = false;

						// 下载最新版数据库
						activity.downloadDatabase(activity.dbVersion);
					}
				}

			} else {
				activity.showNoNetwork();
				if (result.getCode() == 3201) {
					com.lidroid.xutils.util.LogUtils.d("请求内容非法");
				} else if (result.getCode() == 3202) {
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showNoNetwork();

	}
}
