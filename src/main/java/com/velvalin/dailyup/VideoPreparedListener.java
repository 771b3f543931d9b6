/*
 * Prepared listener for the video on one StartAppActicity page. Once the player is ready it sets
 * activity.flag, and it starts playback only if that page's index is still the current page.
 */
package com.velvalin.dailyup;

import android.media.MediaPlayer;
import android.widget.VideoView;

class VideoPreparedListener
		implements MediaPlayer.OnPreparedListener {

    final StartAppActicity activity;
    final int index;
	final VideoView videoView;

	VideoPreparedListener(StartAppActicity activity, int index, VideoView videoView) {
        this.activity=activity;
		this.index = index;
		this.videoView = videoView;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (!activity.flag) {
			activity.flag = true;
		}
		// A video that finishes preparing after the user has moved to another page stays
		// unstarted.
		if (activity.currentPage == index) {
			videoView.start();
		}
	}
}
