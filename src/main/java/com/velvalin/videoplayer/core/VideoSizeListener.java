/*
 * Refreshes the VideoViewHard's stored video width, height and aspect ratio when the player
 * reports a size change, then resizes to the surface and notifies the view's listener.
 */
package com.velvalin.videoplayer.core;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoViewHard videoView;

	VideoSizeListener(VideoViewHard vView)
	{
		this.videoView = vView;
	}


	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		VideoViewHard.log(videoView, "onVideoSizeChanged() into: " + width + " " + height);
		videoView.videoWidth = mp.getVideoWidth();
		videoView.videoHeight = mp.getVideoHeight();
		videoView.videoAspectRatio = (videoView.videoWidth == 0) ? 0
				: ((float) videoView.videoHeight / (float) videoView.videoWidth);
		// A zero width or height skips both the resize and the listener, though the ratio computed
		// above is still stored.
		if (videoView.videoWidth > 0 && videoView.videoHeight > 0) {
			videoView.adjustVideoSize(videoView.surfaceWidth, videoView.surfaceHeight);
			if (videoView.onVideoSizeChangedListener != null) {
				videoView.onVideoSizeChangedListener.onVideoSizeChanged(videoView.mediaPlayer, videoView.videoWidth,
						videoView.videoHeight);
			}

		}
	}
}
