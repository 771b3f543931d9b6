/*
 * Maps the drawables the Baidu player widget needs onto the app's generated R class.
 */
package com.velvalin.baiduplay;

import com.velvalin.dailyup.R;

/**
 * 图片资源: the app's drawables the Baidu player widget uses.
 */
public final class DrawableRes {
	public static final int circle_progress_bar_bg = R.drawable.circle_progress_bar_bg;
	/**
	 * The two button styles are swapped on the same play button to show its paused or playing
	 * state.
	 */
	public static final int pause_btn_style = R.drawable.pause_btn_style;
	public static final int play_btn_style = R.drawable.play_btn_style;
}
