/*
 * Enables SetPhoneActivity's phoneTextView only while the phone field holds a non-blank character.
 */
package com.velvalin.dailyup;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 绑定手机号输入监听：有输入时才可获取验证码
 */
class PhoneTextWatcher implements TextWatcher {

	final SetPhoneActivity activity;

	PhoneTextWatcher(SetPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Trimmed first, so "   " has length 0 and keeps the view disabled.
		activity.phoneTextView.setEnabled(s.toString().trim().length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
