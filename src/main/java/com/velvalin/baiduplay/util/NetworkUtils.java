/*
 * Answers two connectivity questions: whether any network is up, handed to NetworkChecker, and
 * whether the active network is Wi-Fi.
 */
package com.velvalin.baiduplay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvalin.videoplayer.utils.NetworkChecker;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkChecker.isNetworkAvailable(context);
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo returns null, and the method then answers
		// false.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
