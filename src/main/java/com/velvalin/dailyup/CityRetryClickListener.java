/*
 * Retry action that CityHandler installs after a location failure. It records a refresh event,
 * hides the failure text, shows the progress bar and asks for location again.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.utils.UrlUtils;

class CityRetryClickListener implements View.OnClickListener {
	/**
	 * The activity is reached through the handler's activity field.
	 */
	final CityHandler handler;

	CityRetryClickListener(CityHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View view) {
		UrlUtils.onEvent(
				handler.activity.getApplicationContext(), "locate_refresh_click");
		handler.activity.locationText.setVisibility(View.INVISIBLE);
		handler.activity.progressBar.setVisibility(View.VISIBLE);
		handler.activity.locationUtils.requestLocation(true);
	}
}
