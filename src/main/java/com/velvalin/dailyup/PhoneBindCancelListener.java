/*
 * Result listener for a TeacherCourseShowActivity dialog. A positive result opens SetPhoneActivity
 * with a slide-in and sets activity.waitingPay; a negative result clears it.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;

class PhoneBindCancelListener
	implements JytAlertDialog.OnResultListener
{

	
	PhoneBindCancelListener(TeacherCourseShowActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onResult(boolean success)
	{
		if (success)
		{
			UiUtils.startActivityWithSlideRight(activity, new Intent(activity, SetPhoneActivity.class));
            // The body matches PhoneBindOkListener, so either listener gives the same result
            // handling.
            activity.waitingPay=true;
		}
		else
		{
            activity.waitingPay=false;
		}
	}

	final TeacherCourseShowActivity activity;
}
