/*
 * Retry action for the deal info screen. It shows loading, reloads pay info unless the order
 * source is "3", and reloads the coin price only while coinPrice is below zero.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

class DealInfoRetryClickListener implements View.OnClickListener {

	final DealInfoActivity activity;

	DealInfoRetryClickListener(DealInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
		if (!"3".equals(activity.orderFrom)) {
			activity.loadPayInfo();
		}

		// 加载单位金额
		if (activity.coinPrice < 0) {
			activity.loadPayPrice();
		}
	}
}
