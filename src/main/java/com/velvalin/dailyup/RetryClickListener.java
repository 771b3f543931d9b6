/*
 * Retries loading the knowledge list: shows the loading state first, then has the activity reload
 * the list.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

class RetryClickListener implements View.OnClickListener {
    final KnowledgeDocListActivity activity;

    RetryClickListener(KnowledgeDocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        activity.loadVideoList();
    }
}
