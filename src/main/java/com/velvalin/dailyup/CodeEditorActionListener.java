/*
 * Submits the registration when the keyboard's Done action fires in the code field. It first hides
 * the keyboard and copies the trimmed code into the activity.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 验证码编辑动作监听
 * 
 */
class CodeEditorActionListener implements TextView.OnEditorActionListener {

	final RegisterCodeActivity activity;

	CodeEditorActionListener(RegisterCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Other actions return false, so the editor's default handling still runs. This path
		// submits the code without the six-character check that the submit button applies.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			activity.code = activity.codeInput.getText().toString().trim();
			activity.submitRegister(activity.phone, activity.password, activity.code);
			handled = true;
		}
		return handled;
	}

}
