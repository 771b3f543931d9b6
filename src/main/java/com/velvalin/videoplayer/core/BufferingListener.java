/*
 * Records the latest buffering percentage on the VideoViewHard and forwards it to that view's own
 * buffering listener, if one is set.
 */
package com.velvalin.videoplayer.core;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoViewHard videoView;

	BufferingListener(VideoViewHard vView) {
		this.videoView = vView;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		VideoViewHard.log(videoView, "onBufferingUpdate():  percent=" + percent);
		videoView.currentBufferPercentage = percent;
		if (videoView.onBufferingUpdateListener != null) {
			videoView.onBufferingUpdateListener.onBufferingUpdate(videoView.mediaPlayer, percent);
		}

	}
}
