/*
 * Moves from its background thread to the main thread, where SplashActivity.loadSplashAd runs; the
 * thread does nothing else.
 */
package com.velvalin.dailyup;

/**
 * Started on its own thread by SplashActivity.onResume: loads the splash ad on the main thread,
 * which then leads on to the guide or the main screen.
 */
class SplashInitRunnable implements Runnable {

	final SplashActivity activity;

	SplashInitRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadSplashAd();
			}
		});
	}
}
