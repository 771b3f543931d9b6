/*
 * Counts RegisterActivity's shared COUNTDOWN_SECONDS down once per second on a background thread.
 * It sets the send counter to 0 when the seconds reach zero, then refills the seconds to 120.
 */
package com.velvalin.dailyup;

/**
 * 验证码发送计时线程
 * 
 */
class CountdownThread extends Thread {

	final CheckPhoneCallback checkCallback;

	CountdownThread(CheckPhoneCallback checkCallback) {
		this.checkCallback = checkCallback;
	}

	@Override
	public void run() {
		super.run();
		while (RegisterActivity.COUNTDOWN_SECONDS > 0) {
			try {
				// An interrupt is only logged. The loop keeps running until the seconds reach
				// zero.
				Thread.sleep(1000);
				RegisterActivity.COUNTDOWN_SECONDS--;
				if (RegisterActivity.COUNTDOWN_SECONDS == 0) {
					RegisterActivity.countdownValue = 0;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (RegisterActivity.COUNTDOWN_SECONDS == 0) {
			RegisterActivity.COUNTDOWN_SECONDS = 120;
		}

	}
}
