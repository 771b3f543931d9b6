/*
 * Callback run once playback reaches the end, after the replay overlay is shown.
 */
package com.velvalin.baiduplay.widget;

/**
 * 播放完成回调.
 */
public interface PlayCompleteListener {
	void onPlayComplete();
}
