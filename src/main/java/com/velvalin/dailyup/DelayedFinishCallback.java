/*
 * Finishes the activity of the owning FreeTimesCallback when UrlUtils calls onGuard after its
 * delay.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.UrlUtils;

class DelayedFinishCallback implements
		UrlUtils.OnDataGuardListener {
	final FreeTimesCallback owner;

	DelayedFinishCallback(FreeTimesCallback param) {
		owner = param;
	}

	@Override
	public void onGuard() {
		owner.activity.finish();
	}
}
