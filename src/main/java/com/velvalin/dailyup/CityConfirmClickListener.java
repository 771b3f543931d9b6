/*
 * When clicked, saves the city last reported by the locate callback.
 */
package com.velvalin.dailyup;

import android.view.View;

/**
 * 确定的点击事件监听
 */
class CityConfirmClickListener implements View.OnClickListener {
	final CityLocateCallback2 callback;

	CityConfirmClickListener(CityLocateCallback2 callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		// The parent id, name and id are read from the activity at click time, not when the
		// listener was created, so a later locate result is what gets saved.
		callback.activity.saveSelectedCity(callback.activity.selectedParentId,
				callback.activity.selectedCityName,
				callback.activity.selectedCityId);
	}
}
