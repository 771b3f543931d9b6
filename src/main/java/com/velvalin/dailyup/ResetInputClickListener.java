/*
 * Handles the cancel button of the already-registered dialog. It closes the dialog, clears the
 * password field and makes the user-name field focusable again, then focuses it so another number
 * can be entered.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;

import com.velvalin.dailyup.utils.UiUtils;

class ResetInputClickListener implements DialogInterface.OnClickListener {

	final CheckPhoneCallback callback;

	ResetInputClickListener(CheckPhoneCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UiUtils.dismissDialogSafely(callback.activity.alertDialog);
		callback.activity.passwordEdit.setText("");
		callback.activity.userNameEdit.setFocusableInTouchMode(true);
		callback.activity.userNameEdit.setFocusable(true);
		callback.activity.userNameEdit.requestFocus();
		// The field is passed to scheduleClick after requestFocus, so it receives a field that
		// already has focus.
		callback.activity.scheduleClick(callback.activity.userNameEdit);
	}
}
