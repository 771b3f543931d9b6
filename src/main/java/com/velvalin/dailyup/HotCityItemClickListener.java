/*
 * Records a hot-city click event, then saves the city at the clicked position as the user's
 * choice.
 */
package com.velvalin.dailyup;

import android.view.View;
import android.widget.AdapterView;

import com.velvalin.dailyup.utils.UrlUtils;

class HotCityItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseCityActivity activity;

	HotCityItemClickListener(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		UrlUtils.onEvent(
				activity.getApplicationContext(), "locate_hot_click");
		// The position indexes cityList directly; HotCityRequestCallback fills that list in the
		// order the response lists the cities.
		activity.saveSelectedCity(
				activity.cityList.get(position)
						.getParent(),
				activity.cityList.get(position)
						.getName(),
				activity.cityList.get(position)
						.getId());
	}
}
