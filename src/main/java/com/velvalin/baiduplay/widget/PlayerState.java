/*
 * States the widget's player moves through: idle, prepared while playing, and paused by the user.
 */
package com.velvalin.baiduplay.widget;

/**
 * 播放状态 of BdVideoViewWidget: idle (nothing or finished), prepared (playing), and paused by
 * the user (a tap then resumes, or replays a finished clip).
 */
enum PlayerState {
	PLAYER_IDLE, PLAYER_PREPARED, PLAY_COMPLETION_PAUSE
}
