package com.velvalin.dailyup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to a LinearScrollListener.
 */
public class LinearScrollView extends ScrollView {
	private LinearScrollListener scrollListener;

	public LinearScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(LinearScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}
}
