/*
 * Handles taps on the error view's retry text. It shows the loading state; offline, RetryTimerTask
 * brings the error state back after 500 ms, and online, the event count, countdown and first-page
 * request start again.
 */
package com.velvalin.dailyup.order;

import android.view.View;

import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.widget.MultiStateView;

import java.util.Timer;

class RetryClickListener4 implements View.OnClickListener{
    final MainFragment fragment;

    RetryClickListener4(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        if (!NetworkUtils.isNetworkAvailable(this.fragment.getActivity())) {
            new Timer().schedule(new RetryTimerTask(this), 500);
        } else {
            this.fragment.eventCount = 0;
            this.fragment.startLoadCountdown();
            this.fragment.requestCardData();
        }
    }
}
