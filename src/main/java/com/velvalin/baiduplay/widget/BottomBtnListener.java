/*
 * Callback for a pause made by the user through the bottom play button.
 */
package com.velvalin.baiduplay.widget;

/**
 * 底部播放暂停按钮回调: the user paused with the bottom play button.
 */
public interface BottomBtnListener {
	void onPause();
}
