/*
 * Handles the answer to a phone binding prompt: confirming opens the phone setting screen with a
 * slide transition, declining resets the activity's pendingType to 0.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;

class PhoneBindAlertCallback implements JytAlertDialog.OnResultListener {
	final MainActivity activity;

	PhoneBindAlertCallback(MainActivity activity) {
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
