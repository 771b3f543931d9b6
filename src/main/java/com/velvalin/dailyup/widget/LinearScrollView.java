/*
 * ScrollView subclass with only the layout-inflation constructor, so it is created from XML; it
 * adds no behaviour of its own.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView that LinearScrollListener names as the source of a scroll change.
 */
public class LinearScrollView extends ScrollView {

	public LinearScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
