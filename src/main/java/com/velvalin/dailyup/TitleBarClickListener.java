/*
 * Shared click handler for the title bar. A click on the left area finishes the activity when
 * backEnabled is true, and every click, including the left one, is then passed to onTitleBarClick.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.utils.UiUtils;

class TitleBarClickListener implements View.OnClickListener {
	final BaseActivity activity;

	TitleBarClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout_and_attachbar:
			if (activity.backEnabled) {
				UiUtils.finishActivity(activity);
			}
			break;
		}
		activity.onTitleBarClick(v);
	}
}
