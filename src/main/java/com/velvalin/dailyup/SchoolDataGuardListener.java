/*
 * On a guard callback from UrlUtils, shows the school screen's error state through handler message
 * 2, unless a school list reply has already begun processing.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.UrlUtils;

class SchoolDataGuardListener implements UrlUtils.OnDataGuardListener {

	final ChooseSchoolActivity activity;

	SchoolDataGuardListener(ChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGuard() {
		if (!activity.isLoadingSchools) {
			activity.handler.sendEmptyMessage(2);
		}
	}
}
