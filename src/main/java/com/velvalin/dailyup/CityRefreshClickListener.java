/*
 * Starts location again: hides the location text, shows the progress bar and requests a new
 * location, without recording any click event.
 */
package com.velvalin.dailyup;

import android.view.View;

class CityRefreshClickListener implements View.OnClickListener {
	final ChooseCityActivity activity;

	CityRefreshClickListener(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.locationText.setVisibility(View.INVISIBLE);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.locationUtils.requestLocation(true);
	}
}
