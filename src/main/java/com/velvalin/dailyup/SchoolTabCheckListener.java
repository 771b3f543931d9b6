/*
 * Keeps the pager in step with the school details tabs. The teacher tab selects page 0 and the
 * course tab selects page 1, both with smooth scrolling. Any other id, or a null pager, is
 * ignored.
 */
package com.velvalin.dailyup;

import android.widget.RadioGroup;

class SchoolTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final SchoolDetailsActivity activity;

	SchoolTabCheckListener(SchoolDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int tabId) {
		if (null != activity.viewPager) {
			switch (tabId) {
			case R.id.tv_teacher_schooldetails:
				activity.viewPager.setCurrentItem(0, true);
				break;
			case R.id.tv_wikecourse_schooldetails:
				activity.viewPager.setCurrentItem(1, true);
				break;

			default:
				break;
			}
		}
	}
}
