/*
 * Result listener for a TeacherCourseShowActivity dialog. A positive result opens SetPhoneActivity
 * and sets activity.waitingPay; a negative result clears it.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;

class PhoneBindOkListener
	implements JytAlertDialog.OnResultListener
{
	PhoneBindOkListener(TeacherCourseShowActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(boolean success)
	{
		if (success)
		{
			UiUtils.startActivityWithSlideRight(activity, new Intent(activity, SetPhoneActivity.class));
            // waitingPay is true only after SetPhoneActivity has been started from this dialog;
            // declining resets it to false.
            activity.waitingPay=true;
		}
		else
		{
            activity.waitingPay=false;
		}
	}

	final TeacherCourseShowActivity activity;
}
