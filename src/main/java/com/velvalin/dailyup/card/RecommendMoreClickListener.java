/*
 * Opens the search screen from the recommended-teacher card's more link and records two click
 * events.
 */
package com.velvalin.dailyup.card;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.SearchActivity;
import com.velvalin.dailyup.utils.UrlUtils;

class RecommendMoreClickListener implements View.OnClickListener {
	/**
	 * Supplies the activity used to start the screen and to log the events.
	 */
	final RecommendTeacherCard card;

	RecommendMoreClickListener(RecommendTeacherCard recommendTeacherCard) {
		this.card = recommendTeacherCard;
	}

	@Override
	public void onClick(View v) {
		card.activity.startActivity(new Intent(card.activity,
				SearchActivity.class));
		UrlUtils.onEvent(card.activity.getApplicationContext(),
				"home_more_click");
		UrlUtils.onEvent(card.activity,
				"home_recommendteachermore_click");

	}

}
