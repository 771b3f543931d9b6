/*
 * Toggles full screen by pairing the window's FLAG_FULLSCREEN with a requested orientation.
 * isFullScreen reads only the flag.
 */
package com.velvalin.videoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * 全屏: full screen is the window's full-screen flag with the screen turned to landscape.
 */
public class FullScreenUtils {

	public static boolean isFullScreen(Activity activity) {
		// Orientation is not checked, so a window with the flag set counts as full screen in any
		// orientation.
		return (activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	public static void enterFullScreen(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public static void exitFullScreen(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Leaving always requests portrait, whatever orientation the activity had before entering.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
