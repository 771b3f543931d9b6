/*
 * Maps the player widget's single layout onto the app's generated R class.
 */
package com.velvalin.baiduplay;

import com.velvalin.dailyup.R;

/**
 * 布局资源: the app's layout the Baidu player widget inflates.
 */
public final class LayoutRes {
	public static final int bd_videoview = R.layout.bd_videoview;
}
