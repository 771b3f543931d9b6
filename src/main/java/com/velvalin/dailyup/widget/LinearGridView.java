/*
 * Builds a grid by hand from horizontal LinearLayout rows of weighted cells.
 * LinearListView.setAdapter calls refresh, which this class overrides, so every rebuild goes
 * through the grid layout. Each setter here also rebuilds at once, and numColumns and the spacings
 * are read only during refresh.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * LinearListView that lays out its adapter's items in rows of numColumns equal-width cells (no
 * scrolling, no recycling), so it can sit inside a ScrollView. It reads android:numColumns,
 * android:horizontalSpacing and android:verticalSpacing from the layout.
 */
public class LinearGridView extends LinearListView {
	/**
	 * The constructor reads this array by index: 0 horizontal spacing, 1 vertical spacing, 2
	 * column count.
	 */
	private static final int[] ATTRS = {android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing,
			android.R.attr.numColumns};

	private int numColumns;
	private int horizontalSpacing;
	private int verticalSpacing;
	private AdapterView.OnItemClickListener onItemClickListener;

	public LinearGridView(Context context) {
		this(context, null);
	}

	public LinearGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		// A missing, zero or negative column count becomes 1, which also keeps the modulo in
		// refresh from dividing by zero.
		numColumns = Math.max(1, a.getInt(2, 1));
		horizontalSpacing = a.getDimensionPixelSize(0, 0);
		verticalSpacing = a.getDimensionPixelSize(1, 0);
		a.recycle();
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = Math.max(1, numColumns);
		refresh();
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
		refresh();
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
		refresh();
	}

	/**
	 * The listener gets no AdapterView (null) as its parent argument.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
		refresh();
	}

	@Override
	public void refresh() {
		removeAllViews();
		final ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		LinearLayout row = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Example with 5 items and 3 columns: the columns run 0,1,2,0,1, so new rows start at
			// items 0 and 3.
			int column = i % numColumns;
			if (column == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// The gap goes above every row except the first, so no space sits at the top edge.
				rowParams.topMargin = i == 0 ? 0 : verticalSpacing;
				addView(row, rowParams);
			}
			// No convertView is passed, because every child was removed above and is built anew.
			final View cell = adapter.getView(i, null, row);
			// Width 0 with weight 1 splits the row width equally among the cells, fillers
			// included.
			LayoutParams cellParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			cellParams.leftMargin = column == 0 ? 0 : horizontalSpacing;
			row.addView(cell, cellParams);
			if (onItemClickListener != null) {
				final int position = i;
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Position and cell are captured per item, so each listener reports its
						// own index and view.
						onItemClickListener.onItemClick(null, cell, position, adapter.getItemId(position));
					}
				});
			}
		}
		// The last row keeps its cell width by filling the empty columns.
		if (row != null) {
			// With 5 items and 3 columns, c starts at 2 and one filler is added. When the count is
			// a multiple of numColumns, c starts at 0 and the c != 0 test adds none.
			for (int c = adapter.getCount() % numColumns; c != 0 && c < numColumns; c++) {
				LayoutParams filler = new LayoutParams(0, 0, 1);
				// A filler is never in column 0, so it takes the horizontal gap like a real cell.
				filler.leftMargin = horizontalSpacing;
				row.addView(new View(getContext()), filler);
			}
		}
	}
}
