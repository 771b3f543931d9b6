/*
 * Handles a tap on the error view's text by showing the loading state and running a first load
 * again. That load resets page to 1, and the teacher list is cleared only when a response is
 * parsed.
 */
package com.velvalin.dailyup.order;

import android.view.View;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;

class TeacherRetryClickListener implements android.view.View.OnClickListener {
    final SchoolTeacherFragment fragment;

    TeacherRetryClickListener(SchoolTeacherFragment fragment)
    {
        super();
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.stateView.setViewState(ViewState.LOADING);
        fragment.loadData(LoadState.LOADFIRST);
    }
}
