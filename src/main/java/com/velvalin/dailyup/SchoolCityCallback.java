/*
 * Handles the located-city reply on the school screen. On code 3000 it copies parentId, cityName
 * and cityId into the cached user info, stores the level lv in preferences under
 * "sp_school_city_rank", persists the user info and then calls the activity's showCityState. Other
 * codes, parse errors and network failures leave the cache and the screen unchanged.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.PreferencesUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市信息回调类
 */
class SchoolCityCallback extends RequestCallBack<String> {

	final ChooseSchoolActivity activity;

	SchoolCityCallback(ChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// 请求成功
		com.lidroid.xutils.util.LogUtils.d("log_UrlGetCityidresponseInfo:"
				+ responseInfo.result);

		try {
			Option option = JsonUtils.parseResponse(responseInfo.result,
					activity.getApplicationContext());

			// All four keys are read before anything is saved. A missing cityId, cityName,
			// parentId or lv therefore throws before any cache or preference change.
			if (option.getCode() == 3000) {
				JSONObject json = new JSONObject(option.getLabel());
				// 得到cityId值
				int cityId = json.getInt("cityId");
				// 得到cityName值
				String cityName = json.getString("cityName");

				// 得到parentId值
				int parentId = json.getInt("parentId");
				
				// 得到lv值,即所在级别
				int lv = json.getInt("lv");
				

				// 保存parentId
				UserInfoCache.getInstance(
						activity.getApplicationContext()).getUserInfo()
						.setParentId(parentId);
				// 保存城市名字
				UserInfoCache.getInstance(
						activity.getApplicationContext()).getUserInfo()
						.setCityName(cityName);
				// 保存cityId值
				UserInfoCache.getInstance(
						activity.getApplicationContext()).getUserInfo()
						.setAreaId(cityId);
				//把自动定位的等级保存在sp
				PreferencesUtils.putValue(activity.getApplicationContext(), "sp_school_city_rank", lv);
				
				// The setters above only change the object returned by getUserInfo; this call
				// persists it before showCityState runs.
				UserInfoCache.getInstance(activity.getApplicationContext())
						.saveUserInfo(activity.getApplicationContext());
				

				activity.showCityState();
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
	}
}
