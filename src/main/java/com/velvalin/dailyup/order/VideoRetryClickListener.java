/*
 * Handles a tap on the error view's text by setting the loading state itself, since loadVideos
 * does not, and fetching again. When offline or the school id is missing, the view goes straight
 * back to error.
 */
package com.velvalin.dailyup.order;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView.ViewState;

class VideoRetryClickListener implements android.view.View.OnClickListener {
    final SchoolVideoFragment fragment;

    VideoRetryClickListener(SchoolVideoFragment fragment)
    {
        super();
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.stateView.setViewState(ViewState.LOADING);
        fragment.loadVideos();
    }
}
