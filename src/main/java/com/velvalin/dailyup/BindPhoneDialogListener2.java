/*
 * Confirm handler for a dialog shown from AppraiseTeacherActivity. When the cached user info is
 * complete it goes on to goToDealInfo; otherwise it shows a two-button dialog with the
 * hite_no_bindPhone text, and SetPhoneDialogListener3 handles that dialog's confirm.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;

class BindPhoneDialogListener2 implements JytAlertDialog.OnConfirmListener {
	final AppraiseTeacherActivity activity;

	BindPhoneDialogListener2(AppraiseTeacherActivity param) {
		activity = param;
	}

	@Override
	public void onConfirm() {
		if (UserInfoCache.getInstance(activity.getApplicationContext())
				.isInfoComplete()) {
			activity.goToDealInfo();
		} else { //从未绑定手机
			String content = activity.getResources().getString(R.string.hite_no_bindPhone);
			JytAlertDialog
					.showTwoButtonDialog(
							activity,
							content,
							null,
							null,
							new SetPhoneDialogListener3(BindPhoneDialogListener2.this));
		}
	}
}
