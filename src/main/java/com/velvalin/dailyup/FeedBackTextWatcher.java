/*
 * Watches the feedback text box and enables FeedBackActivity's commit button on the first change.
 * It never disables the button again.
 */
package com.velvalin.dailyup;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the commit button of FeedBackActivity once the user has typed; it stays enabled, so a
 * text emptied again is caught by the activity's own empty-input hint.
 */
class FeedBackTextWatcher implements TextWatcher {

	final FeedBackActivity activity;

	FeedBackTextWatcher(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit, deletions included, so even clearing the text leaves the button
		// enabled.
		activity.commitButton.setEnabled(true);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
