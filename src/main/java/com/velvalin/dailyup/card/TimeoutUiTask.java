/*
 * Ends a timed-out load on the UI thread: it clears canLoad so that a late success is ignored,
 * resets the frame size and switches the view to CONTENT.
 */
package com.velvalin.dailyup.card;

import android.view.ViewGroup;

import com.velvalin.dailyup.widget.MultiStateView.ViewState;

class TimeoutUiTask implements Runnable {
    final LoadTimeoutTask task;

    TimeoutUiTask(LoadTimeoutTask loadTimeoutTask) {
        this.task = loadTimeoutTask;
    }

    @Override
    public void run() {
        task.card.canLoad=false;
        task.card.setCardSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        task.card.multiStateView.setViewState(ViewState.CONTENT);
    }
}
