/*
 * Handles the xUtils HTTP response for a city lookup started from StartAppActicity. The body is
 * passed to JsonUtils.parseResponse, and on code 3000 the label is read as a JSON object. Its
 * cityId, cityName and parentId are written into the user info from UserInfoCache, and lv is
 * stored in preferences under sp_school_city_rank. Parse errors are only printed, so the cached
 * values stay as they were.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.PreferencesUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class CityIdCallback extends RequestCallBack<String> {
	CityIdCallback(StartAppActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		com.lidroid.xutils.util.LogUtils.d("log_mUrlGetCityidresponseInfo:"
				+ responseInfo.result);
		Option option;
		String responseInfoResult = responseInfo.result;
		try {
			option = JsonUtils.parseResponse(
					responseInfoResult,
	        		activity.getApplicationContext());
			if (option.getCode() == 3000) {
				JSONObject json = new JSONObject(
						option.getLabel());
				// All four fields are read before any cache write. If any key is missing, getInt
				// or getString throws JSONException, so nothing is written and no partial city is
				// cached.
				int cityId = json.getInt("cityId");
				String cityName = json.getString("cityName");
				int parentId = json.getInt("parentId");
				int lv = json.getInt("lv");
				com.lidroid.xutils.util.LogUtils.d("log_dingweilv:" + lv);
				// Each setter fetches the UserInfoCache instance again and changes whatever object
				// getUserInfo returns.
				UserInfoCache
						.getInstance(
								activity.getApplicationContext())
						.getUserInfo()
						.setParentId(parentId);
				UserInfoCache
						.getInstance(
								activity.getApplicationContext())
						.getUserInfo().setCityName(cityName);
				UserInfoCache
						.getInstance(
								activity.getApplicationContext())
						.getUserInfo().setCityId(cityId);
				PreferencesUtils.putValue(
		        		activity.getApplicationContext(), 
                        "sp_school_city_rank", lv);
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
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String s) {
	}

	final StartAppActicity activity;
}
