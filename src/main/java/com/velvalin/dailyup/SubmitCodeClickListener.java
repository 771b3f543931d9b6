/*
 * Handles the submit button on the code screen. It stores the trimmed code and submits the
 * registration only when the code is exactly six characters long.
 */
package com.velvalin.dailyup;

import android.text.TextUtils;
import android.view.View;

import com.velvalin.dailyup.utils.UiUtils;

/**
 * 验证码提交Button点击监听
 * 
 */
class SubmitCodeClickListener implements View.OnClickListener {

	final RegisterCodeActivity activity;

	SubmitCodeClickListener(RegisterCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.code = activity.codeInput.getText().toString().trim();
		// An empty field or any other length, such as five digits, shows the code-error toast and
		// sends nothing.
		if (TextUtils.isEmpty(activity.code) || activity.code.length() != 6) {
			UiUtils.showToastResource(activity, R.string.code_error);
		} else {
			activity.submitRegister(activity.phone, activity.password, activity.code);
		}
	}
}
