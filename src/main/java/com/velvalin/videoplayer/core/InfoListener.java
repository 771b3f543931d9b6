/*
 * Forwards player info events to the view's info listener; on buffering end it clears the
 * buffering flag and notifies the controller.
 */
package com.velvalin.videoplayer.core;

import android.media.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {
	final VideoViewHard videoView;

	InfoListener(VideoViewHard vView) {
		this.videoView = vView;
	}


	@Override
	public boolean onInfo(MediaPlayer mp, int i, int j) {
		VideoViewHard.log(videoView, "onInfo: " + i + " " + j);
		if (videoView.onInfoListener != null) {
			videoView.onInfoListener.onInfo(videoView.mediaPlayer, i, j);
		}

		switch (i) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:

			// Acts only while a player exists, the view is in a playback state and buffering was
			// flagged, so repeated end events reach the controller once.
			if (videoView.mediaPlayer != null
					&& (i == MediaPlayer.MEDIA_INFO_BUFFERING_END)
					&& videoView.isInPlaybackState()
					&& videoView.currentState != 6 && videoView.buffering) {

				videoView.buffering = false;
				if (videoView.mediaController != null) {
					videoView.mediaController.onBufferingEnd();
				}
			}
			break;
		}
		return true;
	}
}
