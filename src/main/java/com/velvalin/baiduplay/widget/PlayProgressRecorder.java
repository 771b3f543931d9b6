/*
 * Receives each playback event code together with the position at that moment.
 */
package com.velvalin.baiduplay.widget;

/**
 * 播放进度记录: what happened to the playback (1 error, 2 completed, 3 stopped or finished by
 * the user, 5 released) and the position then.
 */
public interface PlayProgressRecorder {
	void record(int event, int position);
}
