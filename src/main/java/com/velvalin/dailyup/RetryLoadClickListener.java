/*
 * Click handler for the course page's retry button. It switches the MultiStateView back to LOADING
 * before asking the activity to retry, so the loading state shows while retryLoad runs.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

/**
 * 重试加载按钮的点击事件
 */
class RetryLoadClickListener implements View.OnClickListener {
	final ExcellentCourseDetailsWebViewActivity activity;

	RetryLoadClickListener(
			ExcellentCourseDetailsWebViewActivity excellentCourseDetailsWebViewActivity) {
		activity = excellentCourseDetailsWebViewActivity;
	}

	@Override
	public void onClick(View v) {
		activity.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
		activity.retryLoad();
	}
}
