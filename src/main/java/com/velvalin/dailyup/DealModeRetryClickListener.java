/*
 * Retry click handler that puts the deal screen back into the loading state and reloads the order
 * details for its classify value, passing false as the first argument.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

class DealModeRetryClickListener implements View.OnClickListener {
		
		final DealModeActivity activity;
		
		DealModeRetryClickListener(DealModeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
			activity.loadOrderDetail(false, activity.classify);
		}

	}
