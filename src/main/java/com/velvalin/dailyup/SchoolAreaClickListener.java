/*
 * When the network is available, opens ChooseAreaActivity with a right slide and a parentID extra
 * of 0; without a network the click does nothing.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;

class SchoolAreaClickListener implements View.OnClickListener {

	final ChooseSchoolActivity activity;

	SchoolAreaClickListener(ChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable((Context) activity)) {
			UiUtils.startActivityWithSlideRight(activity,
					new Intent(activity.getApplicationContext(),ChooseAreaActivity.class).putExtra(
							"parentID", 0));
		}
	}
}
