/*
 * Resets the filter bar when the filter panel's animation ends. It marks the filter idle, hides
 * the grid, clears tab backgrounds and arrows, and shows classDevImage and subjectDevImage. With
 * type 1 it also empties the teacher list and refreshes the search.
 */
package com.velvalin.dailyup;

import android.view.View;
import android.view.animation.Animation;

class SearchTransitionAnimationListener implements Animation.AnimationListener {

	final SearchActivity activity;
	final int type;


	SearchTransitionAnimationListener(SearchActivity activity, int type) {
		this.activity = activity;
		this.type = type;

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.filterIdle = true;
		activity.gridView.setVisibility(View.GONE);
		activity.setTabBackgrounds(false, false, false);
		activity.classDevImage.setVisibility(View.VISIBLE);
		activity.subjectDevImage.setVisibility(View.VISIBLE);
		activity.setArrowImages(false, false, false);
		if (type == 1) {
			activity.teacherAdapter.clearItems();
			activity.refreshSearchData();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
