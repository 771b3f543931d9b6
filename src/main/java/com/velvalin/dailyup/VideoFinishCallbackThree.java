/*
 * Finishes VideoViewPlayingActivity when UrlUtils calls onGuard, keeping only the activity
 * reference.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.UrlUtils;

class VideoFinishCallbackThree implements
		UrlUtils.OnDataGuardListener {
	final VideoViewPlayingActivity activity;

	VideoFinishCallbackThree(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGuard() {
		activity.finish();
	}
}
