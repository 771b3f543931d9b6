/*
 * When the guard fires, sends message 3 to show the hint layout if the city list or the hot cities
 * have not finished loading.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.UrlUtils;
import com.lidroid.xutils.util.LogUtils;

class CityLocateCallback implements UrlUtils.OnDataGuardListener {
	final ChooseCityActivity activity;

	CityLocateCallback(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGuard() {
		LogUtils.d("log_isGetHotCityEnd:" + activity.isGetHotCityEnd);
		LogUtils.d("log_isGetCityEnd:" + activity.isGetCityEnd);
		// When both flags are true, nothing is sent.
		if ((!activity.isGetHotCityEnd) || (!activity.isGetCityEnd)) {
			activity.handler.sendEmptyMessage(3);
		}
	}
}
