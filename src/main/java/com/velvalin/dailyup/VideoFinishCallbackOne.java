/*
 * Finishes VideoViewPlayingActivity when UrlUtils calls onGuard, and holds no other state.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.UrlUtils;

class VideoFinishCallbackOne implements
		UrlUtils.OnDataGuardListener {
	final VideoViewPlayingActivity activity;

	VideoFinishCallbackOne(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGuard() {
		activity.finish();
	}
}
