/*
 * Forwards vertical scroll changes of the tree's TitleScrollView to CourseFragment.onScrollChanged
 * and drops the horizontal values.
 */
package com.velvalin.dailyup.order;

import com.unnamed.b.atv.view.TitleScrollView;

class TitleScrollListener implements TitleScrollView.OnScrollChangedListener {
	final CourseFragment fragment;

	TitleScrollListener(CourseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollChanged(TitleScrollView who, int scrollX, int scrollY,
			int oldX, int oldY) {
		fragment.onScrollChanged(scrollY, oldY);
	}
}
