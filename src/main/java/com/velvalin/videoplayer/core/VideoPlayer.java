/*
 * Extends the basic PlayerControl contract with what a view-side player needs: the idle,
 * preparing, ready and playing state codes, attaching a controller, display-mode and autoplay
 * settings, reset, asynchronous preparation, frame rendering, and setters that take Android
 * MediaPlayer listener types.
 */
package com.velvalin.videoplayer.core;

import android.media.MediaPlayer;

public interface VideoPlayer extends PlayerControls.PlayerControl {
	// 播放状态
	int STATE_IDLE = 0;// 空闲状态
	int STATE_PREPARING = 1;// 准备状态
	int STATE_READY = 2;// 就绪状态
	int STATE_PLAYING = 3;// 播放状态

	void setMediaController(PlayerControls controller);

	@Override
	long getCurrentPosition();

	void setDisplayMode(int mode);
	void setAutoPlay(boolean autoPlay);

	void resetPlayer();

	void prepareAsync();

	void renderFrame();

	// 设定播放监听器
	void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

	void setOnInfoListener(MediaPlayer.OnInfoListener listener);

	void setOnErrorListener(MediaPlayer.OnErrorListener listener);

	void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l);

	void setOnTimedTextListener(MediaPlayer.OnTimedTextListener l);

	void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

	void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l);

	void setOnBufferingUpdateListener(
			MediaPlayer.OnBufferingUpdateListener l);

}
