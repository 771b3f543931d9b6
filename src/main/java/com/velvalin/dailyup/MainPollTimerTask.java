package com.velvalin.dailyup;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it posts message 2 instead of touching views.
 */
class MainPollTimerTask extends TimerTask {
    final MainActivity activity;

    MainPollTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // reports a network error if the pay info request has not returned yet
        if (!activity.payInfoAnswered) {
            activity.handler.sendEmptyMessage(2);
        }
    }

}
