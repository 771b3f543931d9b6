/*
 * Timer task for an offline pull refresh: it posts message 3 so the handler ends the refresh and
 * shows the no-network toast.
 */
package com.velvalin.dailyup.order;

import java.util.TimerTask;

class NoNetTimerTask extends TimerTask {
    final RefreshListener2 refreshListener;

    NoNetTimerTask(RefreshListener2 refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        this.refreshListener.fragment.handler.sendEmptyMessage(3);
    }
}
