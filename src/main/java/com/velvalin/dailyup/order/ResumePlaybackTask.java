package com.velvalin.dailyup.order;

import android.os.Handler;

/**
 * Run on its own thread when the studio page comes back after a teacher was opened from it: once
 * the page has settled it asks the fragment's handler (message 3) to pause the intro video if it
 * started playing again.
 */
class ResumePlaybackTask implements Runnable {

	private static final long SETTLE_MS = 500;

	final WorkRoomDetailFragment fragment;

	ResumePlaybackTask(WorkRoomDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(SETTLE_MS);
		} catch (InterruptedException e) {
			return;
		}
		Handler handler = fragment.handler;
		if (handler != null) {
			handler.sendEmptyMessage(3);
		}
	}
}
