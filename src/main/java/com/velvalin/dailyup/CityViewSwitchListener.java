/*
 * Leaves the hint layout for the content frame, shows the progress dialog and retries whichever
 * loads have not finished, then starts the locate timeout and a fresh location request.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.utils.UiUtils;

class CityViewSwitchListener implements View.OnClickListener {
	final ChooseCityActivity activity;

	CityViewSwitchListener(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.frameLayout.setVisibility(View.VISIBLE);
		activity.hintLayout.setVisibility(View.GONE);
		UiUtils.showDialogSafely(activity.progressDialog);

		// Only unfinished loads are retried, so a finished city list or hot-city list is not
		// requested again.
		if (!activity.isGetCityEnd) {
			activity.requestCityDbVersion();
			activity.sideBar.setTextView(activity.dialogText);
		}
		if (!activity.isGetHotCityEnd)
			activity.requestHotCity();
		// The timeout starts before the location request is issued.
		activity.startLocateTimeout();
		activity.locationText.setVisibility(View.INVISIBLE);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.locationUtils.requestLocation(true);
	}
}
