package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.utils.UrlUtils;

/**
 * On click, records a location-refresh event, hides the location text, shows the progress bar and
 * forces a new location request.
 */
class CityLocateClickListener implements View.OnClickListener {
	final ChooseCityActivity activity;

	CityLocateClickListener(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		UrlUtils.onEvent(
				activity.getApplicationContext(), "locate_refresh_click");
		// The text stays hidden until a result or failure message brings it back.
		activity.locationText.setVisibility(View.INVISIBLE);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.locationUtils.requestLocation(true);
	}
}
