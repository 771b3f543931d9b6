/*
 * Callback receiving a LinearScrollView together with its new and previous scroll offsets.
 */
package com.velvalin.dailyup.widget;

/**
 * 滚动监听器
 *
 */
public interface LinearScrollListener {
	void onScrollChanged(LinearScrollView source, int x, int y, int oldX, int oldY);
}
