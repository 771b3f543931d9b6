/*
 * Retry click for WebViewActivity: it shows the loading state and reloads the page, and
 * CustomWebViewClient later moves the view to CONTENT or ERROR.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

class ReloadClickListener2 implements View.OnClickListener {
	final WebViewActivity activity;

	ReloadClickListener2(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.stateView
				.setViewState(MultiStateView.ViewState.LOADING);
		activity.reloadPage();
	}
}
