/*
 * Animation listener for the search filter. When the animation starts, it pushes the held items
 * and the provider's current search code into the grid adapter. When the animation ends, it sets
 * the activity's filterIdle flag to true.
 */
package com.velvalin.dailyup;

import android.view.animation.Animation;

import com.velvalin.dailyup.model.SearchCodeEntity;

import java.util.List;

class SearchAnimationListener implements Animation.AnimationListener {
	
	private final SearchActivity activity;
	private final List items;
	
	SearchAnimationListener(SearchActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
		// The first item's type decides the update: types 1, 2 and 3 all make the same call, while
		// any other type, or a null or empty list, leaves the grid unchanged.
		if(items != null && items.size()>0){
        	int type = ((SearchCodeEntity) items.get(0)).getType();
        	switch (type) {
			case 1:
				activity.gridAdapter.updateOptions(items, activity.searchProvider.getSearchCode());
				break;
			case 2:
				activity.gridAdapter.updateOptions(items, activity.searchProvider.getSearchCode());
				break;
			case 3:
				activity.gridAdapter.updateOptions(items, activity.searchProvider.getSearchCode());
				break;
			default:
				break;
			}
        }
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.filterIdle = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
