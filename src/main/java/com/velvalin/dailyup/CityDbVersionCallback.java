/*
 * Parses the server's city-database version reply and chooses between loading a local copy and
 * downloading a new one. On code 3000 with ziptype 1, it stores the version and zip URL on the
 * activity and rebuilds dbNameBuffer as "area_<version>.db". It then starts the activity's
 * database runnable when that file exists, or calls downloadCityDb, whose result reaches
 * CityDbDownloadCallback. Every other reply code or ziptype dismisses the progress dialog and
 * swaps the frame layout for the hint layout.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市区域的版本号回调类
 */
class CityDbVersionCallback extends RequestCallBack<Object> {

	final ChooseCityActivity activity;

	CityDbVersionCallback(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<Object> responseInfo) {

		com.lidroid.xutils.util.LogUtils.d("Log_getCityDB_VersionReturn:"
				+ responseInfo.result.toString());
		// Parse and JSON exceptions are only printed, and the progress dialog and layouts are then
		// left as they were.
		try {
			Option option = JsonUtils.parseResponse(
					responseInfo.result.toString(), activity.getApplicationContext());

			if (option.getCode() == 3000) {
				JSONObject json = new JSONObject(option.getLabel());
				// 得到ZipType值
				int ZipTypeJson = json.getInt("ziptype");

				// 判断返回的文件，1表示zip包
				if (ZipTypeJson == 1) {
					// For a zipversion of "12", the buffer built below becomes "area_12.db".
					activity.cityDbVersion = json.getString("zipversion");
					activity.cityDbZipUrl = json.getString("zipurl");
					// 清空缓存
					if (activity.dbNameBuffer.length() > 0) {
						// The buffer is shared with CityDbDownloadCallback, so it is emptied first
						// instead of having the new name appended to an older one.
						activity.dbNameBuffer.delete(0,
								activity.dbNameBuffer.length());
					}

					activity.dbNameBuffer.append("area_"
							+ activity.cityDbVersion + ".db");

					com.lidroid.xutils.util.LogUtils
							.d("log_newAreaDBName:" + activity.dbNameBuffer);
					DataBasesUtils cityDatabase = new DataBasesUtils(
							activity.getApplicationContext());
					if (cityDatabase.isDatabaseExists(activity.dbNameBuffer
							.toString())) {
						new Thread(activity.cityDbRunnable).start();
					} else {
						activity.downloadCityDb(activity.cityDbZipUrl);
					}

				} else {
					UiUtils.dismissDialogSafely(activity.progressDialog);
					activity.frameLayout.setVisibility(View.GONE);
					activity.hintLayout.setVisibility(View.VISIBLE);

					UiUtils.showToastText(activity, "返回数据出问题："
							+ "ziptype=" + json.getInt("ziptype"));

				}
			} else {
				// Any code other than 3000 hides the content and shows the hint; 3201 is also
				// logged.
				UiUtils.dismissDialogSafely(activity.progressDialog);
				activity.frameLayout.setVisibility(View.GONE);
				activity.hintLayout.setVisibility(View.VISIBLE);

				if (option.getCode() == 3201) {
					com.lidroid.xutils.util.LogUtils.d("请求内容非法");
				} else if (option.getCode() == 3202) {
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
		activity.handler.sendEmptyMessage(3);
	}
}
