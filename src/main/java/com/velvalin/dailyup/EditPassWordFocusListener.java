/*
 * Focus listener for the password edit screen; it holds the activity but takes no action when
 * focus changes.
 */
package com.velvalin.dailyup;

import android.view.View;

class EditPassWordFocusListener  implements View.OnFocusChangeListener{
	
	private final SetEditPassWordActivity activity;
	
	EditPassWordFocusListener(SetEditPassWordActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

}
