/*
 * Runs on the activity's handler. It refreshes the controller singleton and, if the video is
 * playing, sends message 2 to PlayHandler, saves progress and posts hideControllerTask 1000 ms
 * later. When the video is not playing, nothing is sent or scheduled.
 */
package com.velvalin.dailyup;

import com.velvalin.videoplayer.VDVideoViewController;

class PlayProgressTask implements Runnable {
	final VideoViewPlayingActivity activity;

	PlayProgressTask(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.videoViewController = VDVideoViewController.getInstance(activity);
		if (activity.videoViewController != null
				&& activity.videoViewController.playerStatus.isPlaying()) {
			activity.handler.sendEmptyMessage(2);
			activity.savePlayProgress();
			activity.handler.postDelayed(activity.hideControllerTask, 1000L);
		}
	}
}
