/*
 * Retry action for the school details web view: puts the state view into LOADING, then asks the
 * activity to retry the load.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

class RetryClickListener2 implements View.OnClickListener {
	final SchoolDetailsWebViewActivity activity;

	RetryClickListener2(SchoolDetailsWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.stateView.setViewState(MultiStateView.ViewState.LOADING);
		activity.retryLoad();
	}
}
