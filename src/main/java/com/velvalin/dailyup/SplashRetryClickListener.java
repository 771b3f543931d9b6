/*
 * Retry handler for SplashWebViewActivity: it switches the MultiStateView to its loading state,
 * then calls reloadPage.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

class SplashRetryClickListener implements View.OnClickListener {

    final SplashWebViewActivity activity;
    SplashRetryClickListener(SplashWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

            activity.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        activity.reloadPage();

    }
}
