/*
 * Click listener that only dismisses the given dialog. The StudyCodeActivity it stores is never
 * read.
 */
package com.velvalin.dailyup;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener
{

	DismissDialogListener(StudyCodeActivity activity, AlertDialog alertdialog)
	{
		this.activity = activity;
		this.alertdialog = alertdialog;
	}

	@Override
	public void onClick(View v)
	{
		alertdialog.dismiss();
	}

	final StudyCodeActivity activity;
	final AlertDialog alertdialog;
}
