/*
 * Delegates to NetworkChecker.isMobileNetwork, so both give the same answer for the same context.
 */
package com.velvalin.videoplayer.utils;

import android.content.Context;

/**
 * The same check as NetworkChecker under the name VDPlayPauseHelper uses.
 */
public class NetworkUtil {

	public static boolean isMobileNetwork(Context context) {
		return NetworkChecker.isMobileNetwork(context);
	}
}
