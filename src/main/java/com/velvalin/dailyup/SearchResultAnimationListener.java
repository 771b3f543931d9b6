/*
 * Holds a result list until the animation ends, then hands it to showResults, so results appear
 * only after the animation; start and repeat events are ignored.
 */
package com.velvalin.dailyup;

import android.view.animation.Animation;

import java.util.List;

class SearchResultAnimationListener implements Animation.AnimationListener {
	final SearchActivity activity;
	final List list;

	SearchResultAnimationListener(SearchActivity activity, List list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.showResults(list);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
