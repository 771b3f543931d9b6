/*
 * Click listener for a StudyCodeActivity dialog button. It dismisses the dialog and then calls
 * activity.runPendingAction, so the dialog is closed before the action runs.
 */
package com.velvalin.dailyup;

import android.app.AlertDialog;
import android.view.View;

class DismissAndRunListener implements View.OnClickListener
{

	DismissAndRunListener(StudyCodeActivity activity, AlertDialog alertdialog)
	{
		this.activity = activity;
		this.alertdialog = alertdialog;
	}

	@Override
	public void onClick(View v)
	{
		alertdialog.dismiss();
		activity.runPendingAction();
	}

	final StudyCodeActivity activity;
	final AlertDialog alertdialog;
}
