/*
 * A SwipeRefreshLayout that builds a RecyclerView in its constructor as its content child, filling
 * the layout, and exposes it through getRecyclerView. Each of the three completion methods ends in
 * setRefreshing(false) to hide the spinner. setPullToRefreshEnabled turns the pull gesture on or
 * off through setEnabled.
 */
package com.velvalin.dailyup.widget.recycleviewrefresh.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Pull-to-refresh layout holding its own RecyclerView.
 */
public class RecycleViewCommonRefresh extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;

    public RecycleViewCommonRefresh(Context context) {
        this(context, null);
    }

    public RecycleViewCommonRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * Ends the refresh indicator.
     */
    public void refreshComplete() {
        setRefreshing(false);
    }

    public void finishRefresh() {
        refreshComplete();
    }

    public void onRefreshComplete() {
        refreshComplete();
    }
}
