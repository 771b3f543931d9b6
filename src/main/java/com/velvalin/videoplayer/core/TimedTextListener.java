/*
 * Receives timed-text events from the player and only logs them; the text is neither shown nor
 * forwarded.
 */
package com.velvalin.videoplayer.core;

import android.media.MediaPlayer;
import android.media.TimedText;

class TimedTextListener implements MediaPlayer.OnTimedTextListener {
	final VideoViewHard videoView;

	TimedTextListener(VideoViewHard vView)
	{
		this.videoView = vView;
	}

	@Override
	public void onTimedText(MediaPlayer mp, TimedText text) {
		VideoViewHard.log(videoView, "onSubtitleUpdate: do nothing");
	}
}
