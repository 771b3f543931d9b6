/*
 * Click handler for a dialog's cancel button: it dismisses the dialog first, then passes false to
 * the result callback when one was supplied.
 */
package com.velvalin.dailyup.widget;

import android.app.Dialog;
import android.view.View;

final class CancelOnClickListener implements View.OnClickListener {
	
	final Dialog dialog;
	final JytAlertDialog.OnResultListener callback;

	CancelOnClickListener(Dialog dialog, JytAlertDialog.OnResultListener callback) {
        this.dialog   = dialog;
        this.callback = callback;
    }
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		if (callback != null) {
			callback.onResult(false);
		}
	}
}
