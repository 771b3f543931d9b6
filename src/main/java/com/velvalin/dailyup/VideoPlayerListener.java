/*
 * Mobile data dialog for VideoViewPlayingActivity; its two choices either resume the player or
 * close the activity.
 */
package com.velvalin.dailyup;

import com.velvalin.videoplayer.utils.MobileDataDialog;

class VideoPlayerListener extends MobileDataDialog {
	final VideoViewPlayingActivity activity;

	VideoPlayerListener(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContinue() {
		// Continue plays from lastPosition. Cancel closes the player.
		activity.videoView.startPlay(0, activity.lastPosition);
	}

	@Override
	public void onCancel() {
		activity.finish();
	}
}
