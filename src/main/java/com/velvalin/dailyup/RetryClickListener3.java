/*
 * Retry button for the work room list. It switches the state view to LOADING before restarting a
 * first-page load, so the error or empty view goes away at once.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.MultiStateView;

class RetryClickListener3  implements View.OnClickListener {

    final WorkRoomListActivity activity;

    RetryClickListener3(WorkRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stateView.setViewState(MultiStateView.ViewState.LOADING);
        activity.loadData(LoadState.LOADFIRST);
    }
}
