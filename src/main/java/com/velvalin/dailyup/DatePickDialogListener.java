/*
 * Turns the date chosen in a date picker dialog into the user's birthday string and hands it to
 * the personal center activity for an update.
 */
package com.velvalin.dailyup;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.velvalin.dailyup.utils.UserInfoCache;

class DatePickDialogListener implements DialogInterface.OnClickListener {
	final MyPersonalCenterActivity activity;
	final DatePickerDialog dpDialog;

	DatePickDialogListener(MyPersonalCenterActivity activity,
			DatePickerDialog dpDialog) {
		this.activity = activity;
		this.dpDialog = dpDialog;
	}

	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		// DatePicker months count from 0, hence the +1; parts are not zero-padded, so month index
		// 2 and day 5 give the segment "-3-5".
		activity.pendingValue = (new StringBuilder()).append(
				dpDialog.getDatePicker().getYear()).append("-").append(
				1 + dpDialog.getDatePicker().getMonth()).append("-").append(
				dpDialog.getDatePicker().getDayOfMonth()).toString();
		UserInfoCache.getInstance(activity.getApplicationContext())
				.getUserInfo().setBirthday(activity.pendingValue);
		activity.updateUserInfo(6);
	}

}
