/*
 * Acts on the phone binding prompt result: yes starts SetPhoneActivity with the slide-right
 * transition, no sets the activity's pendingType back to 0.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;

class PhoneBindAlertListener implements JytAlertDialog.OnResultListener {
	final MainActivity activity;

	PhoneBindAlertListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onResult(boolean flag) {
		if (flag) {
			UiUtils.startActivityWithSlideRight(activity, new Intent(activity,
					SetPhoneActivity.class));
		} else {
			activity.pendingType = 0;
		}
	}

}
