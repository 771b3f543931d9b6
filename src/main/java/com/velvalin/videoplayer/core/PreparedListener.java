/*
 * Runs when the player finishes preparing: marks the VideoViewHard ready, enables its controller,
 * records the video size and aspect ratio, applies any pending seek and resizes the video to the
 * surface. It then starts or pauses by the target state before notifying the view's prepared
 * listener and redrawing.
 */
package com.velvalin.videoplayer.core;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoViewHard videoView;

	PreparedListener(VideoViewHard vView) {
		this.videoView = vView;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		VideoViewHard.log(videoView, "onPrepared() into，");

		// MediaPlayer 已经进入 预备 状态
		videoView.currentState = VideoPlayer.STATE_READY;

		// 目标状态在回调开始时读取
		int targetState = videoView.targetState;

		// 内置视频控制器可用。
		if (videoView.mediaController != null) {
			videoView.mediaController.setEnabled(true);
		}

		// 获取视频宽高

		videoView.videoWidth = mp.getVideoWidth();

		videoView.videoHeight = mp.getVideoHeight();
		// 设置 视频 长宽比 ratio=height/width;
		videoView.videoAspectRatio = (videoView.videoWidth == 0) ? 0
				: ((float) videoView.videoHeight / (float) videoView.videoWidth);

		// 当前视频 播放 进度（如果需要）
		long seekToPosition = videoView.seekWhenPrepared;

		if (seekToPosition != 0) {
			VideoViewHard.log(videoView, "onPrepared() seekToPosition="
					+ seekToPosition);
			// 位置先截断为 int 再跳转
			videoView.seekTo((long) (int) seekToPosition);
			VideoViewHard.log(videoView, "onPrepared() (int) seekToPosition"+ (int) seekToPosition);
			
			
		}

		// 我们指定 好视频的宽高
		if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
			// Skipped while either dimension is 0, leaving the current layout alone.
			videoView.adjustVideoSize(videoView.surfaceWidth, videoView.surfaceHeight);
		}
		// STATE_IDLE starts playback and STATE_PAUSED pauses; any other value leaves the player
		// prepared but not started.
		if (targetState == VideoPlayer.STATE_IDLE) {
			VideoViewHard.log(videoView, "start from here onPrepared");
			videoView.start();
		} else if (targetState == VideoViewHard.STATE_PAUSED) {
			videoView.pause();
		} else {
			VideoViewHard.log(videoView, "not start on prepared");
		}
		if (videoView.onPreparedListener != null) {

			videoView.onPreparedListener.onPrepared(videoView.mediaPlayer);
		}

		videoView.invalidate();
	}
}
