/*
 * TimerTask that, when fired, sends a new Message with what set to 3000 to the activity's handler,
 * so the handler rather than the timer thread acts on it.
 */
package com.velvalin.dailyup;

import android.os.Message;

import java.util.TimerTask;

class ShowMessageTask extends TimerTask {
    final PaperDetailsActivity activity;

    ShowMessageTask(PaperDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 3000;
        activity.handler.sendMessage(message);
    }
}
