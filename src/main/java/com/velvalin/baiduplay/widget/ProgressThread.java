/*
 * Background loop that drives the progress bar and the play-time count at one tick per second.
 * Each pass sends message 1 to the UI handler, calls the play-time listener when recording is on,
 * then sleeps a second. The loop ends when the thread is interrupted, either between passes or
 * during the sleep.
 */
package com.velvalin.baiduplay.widget;

import android.os.Handler;

/**
 * Asks the UI handler for a progress update each second, and counts the seconds played while
 * play time is recorded, until interrupted.
 */
class ProgressThread extends Thread {
	final BdVideoViewWidget widget;

	ProgressThread(BdVideoViewWidget widget) {
		this.widget = widget;
	}

	@Override
	public void run() {
		// Set once at start and never cleared by this thread.
		widget.progressRunning = true;
		while (!isInterrupted()) {
			Handler handler = widget.uiHandler;
			if (handler != null) {
				// Message 1 makes UiHandler read the position and duration and redraw the bar and
				// time texts.
				handler.sendEmptyMessage(1);
			}
			if (widget.recordPlayTimes && widget.playTimesListener != null) {
				widget.playTimesListener.onPlayTime();
			}
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
