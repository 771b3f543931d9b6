/*
 * Timer task for an offline retry: it posts message 1, which shows the error view unless
 * loadSucceeded is set.
 */
package com.velvalin.dailyup.order;

import java.util.TimerTask;

class RetryTimerTask extends TimerTask{
    final RetryClickListener4 retryListener;

    RetryTimerTask(RetryClickListener4 retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void run() {
        this.retryListener.fragment.handler.sendEmptyMessage(1);
    }
}
