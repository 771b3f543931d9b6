/*
 * Maps the one colour the Baidu player widget needs onto the app's generated R class.
 */
package com.velvalin.baiduplay;

import com.velvalin.dailyup.R;

/**
 * 颜色资源: the app's colours the Baidu player widget uses.
 */
public final class ColorRes {
	public static final int transpant = R.color.transpant;
}
