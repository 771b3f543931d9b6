/*
 * Copies the trimmed text of the code field into the activity's code on every focus change,
 * whether focus is gained or lost.
 */
package com.velvalin.dailyup;

import android.view.View;

/**
 * 验证码焦点改变监听
 * 
 */
class CodeFocusChangeListener implements View.OnFocusChangeListener {

	final RegisterCodeActivity activity;

	CodeFocusChangeListener(RegisterCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.code = activity.codeInput.getText().toString().trim();
	}

}
