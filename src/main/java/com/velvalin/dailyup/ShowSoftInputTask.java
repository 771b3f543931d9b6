/*
 * A timer task that asks the input method manager to show the soft keyboard for the given view of
 * the register screen. When scheduled, it runs on the timer's thread rather than the UI thread.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowSoftInputTask extends TimerTask {

	final RegisterActivity activity;

	final View             view;

	ShowSoftInputTask(RegisterActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(view, 0);
	}
}
