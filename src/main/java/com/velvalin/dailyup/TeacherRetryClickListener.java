/*
 * Retry handler for StarTeacherMessageActivity: it shows the loading state on stateView, then
 * calls loadTeacherBrief again.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

class TeacherRetryClickListener implements View.OnClickListener {
    final StarTeacherMessageActivity activity;
    TeacherRetryClickListener(StarTeacherMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.stateView.setViewState(MultiStateView.ViewState.LOADING);
        activity.loadTeacherBrief();
    }
}
