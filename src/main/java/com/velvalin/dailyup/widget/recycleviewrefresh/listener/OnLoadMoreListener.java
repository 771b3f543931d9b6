/*
 * A single-method callback through which the list helper asks for the next page of rows.
 */
package com.velvalin.dailyup.widget.recycleviewrefresh.listener;

/**
 * Called when the list is scrolled to its last row; the argument is that row's position.
 */
public interface OnLoadMoreListener {
    void onLoadMore(int lastVisiblePosition);
}
