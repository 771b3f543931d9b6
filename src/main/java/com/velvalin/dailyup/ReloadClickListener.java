/*
 * Retry action for the school list: switches the state view to LOADING first, then requests the
 * first page again through loadData.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.MultiStateView;

class ReloadClickListener implements View.OnClickListener {
	final SchoolListActivity activity;

	ReloadClickListener(SchoolListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.stateView.setViewState(MultiStateView.ViewState.LOADING);
		activity.loadData(LoadState.LOADFIRST);
	}
}
