/*
 * Callback for each further second played while play time is being recorded.
 */
package com.velvalin.baiduplay.widget;

/**
 * 播放时长回调: one more second played while play time is recorded.
 */
public interface PlayTimesListener {
	void onPlayTime();
}
