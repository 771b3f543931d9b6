/*
 * Logs the player position around forwarding a finished seek to the view's seek-complete listener,
 * which receives the view's player rather than the callback argument.
 */
package com.velvalin.videoplayer.core;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final VideoViewHard videoView;

	SeekCompleteListener(VideoViewHard vView) {
		this.videoView = vView;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

	
		VideoViewHard.log(videoView, "onSeekComplete() into" + mp.getCurrentPosition());
		if (videoView.onSeekCompleteListener != null) {
			videoView.onSeekCompleteListener.onSeekComplete(videoView.mediaPlayer);
		}
		VideoViewHard.log(videoView, "onSeekComplete() into2" + mp.getCurrentPosition());
	}
}
