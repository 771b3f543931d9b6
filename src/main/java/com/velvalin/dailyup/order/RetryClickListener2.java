/*
 * Bound to the text in the fragment's error view. A tap shows the loading state and then reissues
 * the work-room detail request through loadTeacherDetail.
 */
package com.velvalin.dailyup.order;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

class RetryClickListener2 implements View.OnClickListener {

    final WorkRoomDetailFragment fragment;

    RetryClickListener2(WorkRoomDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.stateView.setViewState(MultiStateView.ViewState.LOADING);
        fragment.loadTeacherDetail();
    }

}
