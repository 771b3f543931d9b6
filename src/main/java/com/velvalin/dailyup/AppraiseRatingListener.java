/*
 * Keeps the activity's star count in step with the rating bar, and enables the submit button only
 * when there is a nonzero star count and non-blank appraisal text.
 */
package com.velvalin.dailyup;

import android.widget.RatingBar;

class AppraiseRatingListener implements RatingBar.OnRatingBarChangeListener {

	final AppraiseActivity activity;

	AppraiseRatingListener(AppraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The float rating is truncated, so 2.5 stars becomes 2 and 0.5 becomes 0, which disables
		// submit.
		activity.starCount = (int) rating;
		if (activity.appraiseEdit.getText().toString().trim().length() > 0
				&& activity.starCount != 0) {
			activity.submitButton.setEnabled(true);
		} else {
			activity.submitButton.setEnabled(false);
		}
	}
}
