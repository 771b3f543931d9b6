/*
 * Handles the pull-to-refresh gesture. Offline, it rebuilds the default cards and lets message 3
 * end the refresh 500 ms later. Online, it tracks the refresh and requests the first page again
 * under a new timeout.
 */
package com.velvalin.dailyup.order;

import android.widget.ScrollView;

import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.recycleviewrefresh.pullrefresh.PullToRefreshBase;

import java.util.Timer;

class RefreshListener2 implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final MainFragment fragment;

    RefreshListener2(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (!NetworkUtils.isNetworkAvailable(this.fragment.getActivity())) {
            new Timer().schedule(new NoNetTimerTask(this), 500);
            this.fragment.refreshCards();
        } else {
            UrlUtils.trackEvent(this.fragment.getActivity().getApplicationContext(), "refresh_home");
            // Clearing eventCount and refreshDone lets MainHandler count this refresh's 7 events
            // and track its success again.
            this.fragment.eventCount = 0;
            this.fragment.pullRefreshing = true;
            this.fragment.refreshDone = false;
            this.fragment.startLoadCountdown();
            this.fragment.requestCardData();
        }
    }
}
