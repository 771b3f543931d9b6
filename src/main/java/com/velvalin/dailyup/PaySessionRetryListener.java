/*
 * Retry action for the price screen: it switches the multi-state view to loading and calls
 * loadPayPrice again.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

class PaySessionRetryListener implements View.OnClickListener {
    final PaySessionActivity activity;

    PaySessionRetryListener(PaySessionActivity paySessionActivity) {
        this.activity = paySessionActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        this.activity.loadPayPrice();
    }
}
