/*
 * Timer task that asks the widget's UI thread to hide the controls once the configured seconds
 * pass without a touch.
 */
package com.velvalin.baiduplay.widget;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Fires after the configured seconds without a touch and hides the controls.
 */
class PlayTimeoutTask extends TimerTask {
	final BdVideoViewWidget widget;

	PlayTimeoutTask(BdVideoViewWidget widget) {
		this.widget = widget;
	}

	@Override
	public void run() {
		Handler handler = widget.uiHandler;
		// The UI handler may already be gone when the timer fires; the hide request is then
		// skipped.
		if (handler != null) {
			// Message 3 on UiHandler hides the controls on the main thread, where views may be
			// changed.
			handler.sendEmptyMessage(3);
		}
	}
}
