/*
 * On a player error, pauses the VideoViewHard, sets both its states to error and informs the
 * view's error listener.
 */
package com.velvalin.videoplayer.core;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
	final VideoViewHard videoView;

	ErrorListener(VideoViewHard vView) {
		this.videoView = vView;
	}

	@Override
	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {

		VideoViewHard.log(videoView, "onError() into:" + framework_err + " " + impl_err);

		VideoViewHard.log(videoView, "onError position=" + videoView.mediaPlayer.getCurrentPosition());

		videoView.pause();

		videoView.currentState = VideoViewHard.STATE_ERROR;
		videoView.targetState = VideoViewHard.STATE_ERROR;

		if (videoView.onErrorListener != null) {
			if (videoView.onErrorListener.onError(videoView.mediaPlayer, framework_err, impl_err)) {
				return true;
			}
		}

		// True is returned whatever the listener answers, so MediaPlayer treats every error as
		// handled and does not go on to call the completion listener.
		return true;
	}
}
