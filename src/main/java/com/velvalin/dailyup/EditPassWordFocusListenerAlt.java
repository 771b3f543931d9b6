/*
 * A second focus listener for the password edit screen; it keeps the activity reference and
 * ignores every focus change.
 */
package com.velvalin.dailyup;

import android.view.View;

class EditPassWordFocusListenerAlt implements View.OnFocusChangeListener{
	
	private final SetEditPassWordActivity activity;
	
	EditPassWordFocusListenerAlt(SetEditPassWordActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

}
