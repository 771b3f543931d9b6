/*
 * Timer task that sends message 0, so MainHandler shows the menu tip on its own thread.
 */
package com.velvalin.dailyup;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final MainActivity activity;

    RefreshTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.handler.sendEmptyMessage(0);
    }

}
