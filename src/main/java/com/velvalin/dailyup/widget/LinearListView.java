/*
 * Holds one adapter and mirrors it as plain children. setAdapter moves the data-set observer from
 * the old adapter to the new one and then rebuilds. refresh, which subclasses override, does the
 * actual rebuild.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Vertical list that lays out every row of its adapter as a child (no scrolling, no recycling), so
 * it can sit inside a ScrollView. Rows are rebuilt whenever the adapter's data changes.
 */
public class LinearListView extends LinearLayout {
	private ListAdapter adapter;
	private final LinearListViewObserver observer = new LinearListViewObserver(this);

	public LinearListView(Context context) {
		this(context, null);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering first stops the old adapter from reaching this view after it is replaced.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		refresh();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Replaces the children with a fresh view for every adapter position.
	 */
	public void refresh() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every position gets a new view on each refresh, so the cost grows with the item
			// count.
			addView(adapter.getView(i, null, this));
		}
	}
}
