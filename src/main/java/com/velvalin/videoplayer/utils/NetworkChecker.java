/*
 * Each check asks ConnectivityManager for the current default network, so no state is kept between
 * calls. isConnected and isMobile are plain aliases.
 */
package com.velvalin.videoplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态: the player's network checks; NetworkUtil and baiduplay's NetworkUtils use these.
 */
public class NetworkChecker {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// No active network gives null, which counts as unavailable rather than throwing.
		return info != null && info.isAvailable();
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * True on a mobile (2G/3G/4G) connection, where playing may cost the user money.
	 */
	public static boolean isMobileNetwork(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Only TYPE_MOBILE counts. Wi-Fi, Ethernet or no network at all return false.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isMobile(Context context) {
		return isMobileNetwork(context);
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network; both callers test
		// for that.
		return cm.getActiveNetworkInfo();
	}
}
