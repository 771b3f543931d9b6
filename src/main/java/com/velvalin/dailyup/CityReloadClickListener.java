/*
 * Requests a new location on click without changing any view, so the location text and progress
 * bar keep their current state.
 */
package com.velvalin.dailyup;

import android.view.View;

class CityReloadClickListener implements View.OnClickListener {
	final ChooseCityActivity activity;

	CityReloadClickListener(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.locationUtils.requestLocation(true);
	}
}
