/*
 * Maps every view id of the player layout onto the app's generated R class. Widget code reads ids
 * through these constants, so a renamed id in the layout needs its change here as well.
 */
package com.velvalin.baiduplay;

import com.velvalin.dailyup.R;

/**
 * 控件id: the ids in LayoutRes.bd_videoview.
 */
public final class IdRes {
	/**
	 * Each value is copied from R at compile time, so names such as buttom_layout and cahce_bg_img
	 * must match the layout's ids exactly as spelled.
	 */
	public static final int bd_video_view = R.id.bd_video_view;
	public static final int buttom_layout = R.id.buttom_layout;
	public static final int cacheBar = R.id.cacheBar;
	public static final int cahce_bg_img = R.id.cahce_bg_img;
	public static final int close = R.id.close;
	public static final int controlbar = R.id.controlbar;
	public static final int course_name = R.id.course_name;
	public static final int loading_text = R.id.loading_text;
	public static final int media_progress = R.id.media_progress;
	public static final int percent_text = R.id.percent_text;
	public static final int play_btn = R.id.play_btn;
	public static final int play_fail_finish = R.id.play_fail_finish;
	public static final int play_text = R.id.play_text;
	public static final int root_view = R.id.root_view;
	public static final int seekbar_layout = R.id.seekbar_layout;
	public static final int time_current = R.id.time_current;
	public static final int time_total = R.id.time_total;
	public static final int video_top = R.id.video_top;
	public static final int video_top_layout = R.id.video_top_layout;
	public static final int zan = R.id.zan;
	public static final int zanCount = R.id.zanCount;
}
