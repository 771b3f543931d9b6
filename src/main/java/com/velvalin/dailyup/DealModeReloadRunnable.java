/*
 * Runnable that calls pollOrderStatus on the deal screen, which lets a status poll be scheduled as
 * a task.
 */
package com.velvalin.dailyup;

class DealModeReloadRunnable implements Runnable {
		
		final DealModeActivity activity;
		
		DealModeReloadRunnable(DealModeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.pollOrderStatus();
		}
	}
