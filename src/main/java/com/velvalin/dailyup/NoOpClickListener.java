/*
 * Consumes clicks on the main screen without doing anything.
 */
package com.velvalin.dailyup;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final MainActivity activity;

	NoOpClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
	}

}
