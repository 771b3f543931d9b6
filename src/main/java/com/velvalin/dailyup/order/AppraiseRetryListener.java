/*
 * Click handler for the error view: it puts the state view back into LOADING and then reloads the
 * reviews from page one.
 */
package com.velvalin.dailyup.order;

import android.view.View;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.MultiStateView;

class AppraiseRetryListener implements View.OnClickListener {

    private final WorkRoomAppraiseFragment fragment;

    AppraiseRetryListener(WorkRoomAppraiseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.stateView.setViewState(MultiStateView.ViewState.LOADING);
        fragment.loadData(LoadState.LOADFIRST);
    }

}
