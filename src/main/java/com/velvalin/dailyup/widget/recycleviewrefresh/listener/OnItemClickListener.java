/*
 * A single-method callback a list adapter invokes when one of its rows is tapped.
 */
package com.velvalin.dailyup.widget.recycleviewrefresh.listener;

import android.view.View;

/**
 * Click on a list row: the row view, its data item and its position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, Object item, int position);
}
