/*
 * TimerTask that finishes the activity held by its CancelOrderCallback when the timer fires,
 * running on the timer's thread.
 */
package com.velvalin.dailyup;

import java.util.TimerTask;

class FinishActivityTask extends TimerTask {
    final CancelOrderCallback owner;

    FinishActivityTask(CancelOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.finish();
    }
}
