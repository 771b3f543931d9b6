/*
 * Broadcast receiver that ties playback to screen and network state. Screen off and network loss
 * both save the position and stop; unlocking the screen or getting a network back resumes only if
 * playback had been stopped that way. The receiver holds no state of its own and leaves all
 * decisions to saveAndStop and resumeIfStopped.
 */
package com.velvalin.baiduplay.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velvalin.baiduplay.util.NetworkUtils;

/**
 * Stops playback (keeping the position) when the screen goes off or the network is lost, and
 * plays on when the user unlocks the screen or the network is back.
 */
class ScreenReceiver extends BroadcastReceiver {
	final BdVideoViewWidget widget;

	ScreenReceiver(BdVideoViewWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			widget.saveAndStop();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			// USER_PRESENT comes after the keyguard is dismissed, not at screen on, so playback
			// does not restart behind the lock screen.
			widget.resumeIfStopped();
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// The connectivity broadcast carries no direction, so the current availability decides
			// whether to stop or resume.
			if (NetworkUtils.isNetworkAvailable(context)) {
				widget.resumeIfStopped();
			} else {
				widget.saveAndStop();
			}
		}
	}
}
