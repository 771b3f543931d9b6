/*
 * Retry action for the school list. It shows loading at once, then after 300 ms calls the
 * activity's initData on the UI thread through SchoolRefreshTask and SchoolRefreshRunnable.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

import java.util.Timer;

class SchoolRefreshClickListener implements View.OnClickListener {

	final ChooseSchoolActivity activity;

	SchoolRefreshClickListener(ChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 点重新试试
		activity.stateView.setViewState(MultiStateView.ViewState.LOADING);
		new Timer().schedule(new SchoolRefreshTask(this),
				300L);
	}
}
