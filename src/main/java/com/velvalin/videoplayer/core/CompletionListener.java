/*
 * Marks playback as completed on the VideoViewHard and notifies its completion listener, unless
 * the view is already in, or heading to, the error state.
 */
package com.velvalin.videoplayer.core;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoViewHard videoView;

	CompletionListener(VideoViewHard vView) {
		this.videoView = vView;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		VideoViewHard.log(videoView, "onCompletion() into");
		VideoViewHard.log(videoView, "mCurrentState=" + videoView.currentState);
		VideoViewHard.log(videoView, "mTargetState=" + videoView.targetState);

		// Playback that ended in the error state does not report completion.
		if (videoView.currentState == VideoViewHard.STATE_ERROR)
			return;
		if (videoView.targetState == VideoViewHard.STATE_ERROR)
			return;

		// Clearing the pending seek means a later prepare starts from the beginning rather than a
		// stale position.
		videoView.seekWhenPrepared = 0;

		videoView.currentState = VideoViewHard.STATE_PLAYBACK_COMPLETED;
		videoView.targetState = VideoViewHard.STATE_PLAYBACK_COMPLETED;
		if (videoView.onCompletionListener != null) {
			videoView.onCompletionListener.onCompletion(videoView.mediaPlayer);
		}

	}
}
