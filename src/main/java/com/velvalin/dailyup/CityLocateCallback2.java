/*
 * Receives the automatic location reply. On code 3000 it copies cityId, cityName and parentId onto
 * the activity and makes the location text clickable. The listener installed here saves those
 * three values, so the location text has no confirm action until a successful reply arrives. Other
 * codes show the location-failure toast, and network failures are ignored.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动定位的回调类
 */
class CityLocateCallback2 extends RequestCallBack<String> {

	final ChooseCityActivity activity;

	CityLocateCallback2(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// 请求成功
		com.lidroid.xutils.util.LogUtils.d("mUrlGetCityidresponseInfo:"
				+ responseInfo.result);

		try {
			Option option = JsonUtils.parseResponse(responseInfo.result,
					activity.getApplicationContext());

			if (option.getCode() == 3000) {
				JSONObject json = new JSONObject(option.getLabel());
				// 得到cityId值
				activity.selectedCityId = json.getInt("cityId");
				// 得到cityName值
				activity.selectedCityName = json.getString("cityName");
				// 得到parentId值
				activity.selectedParentId = json.getInt("parentId");

				// Each successful reply installs a new listener, replacing any earlier one.
				activity.locationText.setOnClickListener(new CityConfirmClickListener(this));
				
			} else {
				UiUtils.showToastResource(activity,R.string.location_fail);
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
