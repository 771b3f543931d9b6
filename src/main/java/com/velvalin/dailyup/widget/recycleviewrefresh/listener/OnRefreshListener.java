/*
 * A callback with no arguments, run when the user's pull gesture starts a refresh.
 */
package com.velvalin.dailyup.widget.recycleviewrefresh.listener;

/**
 * Called when the list is pulled down to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
