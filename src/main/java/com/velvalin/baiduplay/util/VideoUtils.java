/*
 * Formats the player's download speed for display and hands out player settings.
 */
package com.velvalin.baiduplay.util;

import android.content.Context;

import com.velvalin.baiduplay.config.VideoConfig;

public class VideoUtils {

	/**
	 * The player's download speed (bytes per second) as text: "512KB/s", "1.5MB/s".
	 */
	public static String formatSpeed(int speed) {
		if (speed < 1024 * 1024) {
			// Integer division truncates: 1048575 bytes/s gives 1023KB/s, and anything under 1024
			// bytes/s shows as 0KB/s.
			return speed / 1024 + "KB/s";
		}
		return String.format("%.1fMB/s", speed / (1024f * 1024f));
	}

	public static VideoConfig getVideoConfig(Context context) {
		// Returns a fresh VideoConfig holding its fixed defaults; the context is not read.
		return new VideoConfig();
	}
}
