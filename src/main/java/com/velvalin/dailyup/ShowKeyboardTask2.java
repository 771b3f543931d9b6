/*
 * Asks the InputMethodManager to show the soft keyboard for the old-password field with flags 0;
 * the call is made from the Timer's thread when the task fires.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask2 extends TimerTask {
	
	private final SetEditPassWordActivity activity;
	
	ShowKeyboardTask2(SetEditPassWordActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void run() {
		((InputMethodManager) activity.oldPasswordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.oldPasswordEdit, 0);
	}

}
