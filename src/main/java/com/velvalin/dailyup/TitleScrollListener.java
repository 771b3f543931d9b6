/*
 * Forwards each scroll change of the TitleScrollView to activity.onTreeScrolled with only the new
 * and old vertical offsets; the horizontal offsets are dropped.
 */
package com.velvalin.dailyup;

import com.unnamed.b.atv.view.TitleScrollView;

//监听滚动条事件
class TitleScrollListener
	implements TitleScrollView.OnScrollChangedListener
{

	TitleScrollListener(TeacherCourseShowActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(TitleScrollView scrollView, int x, int y, int oldX, int oldY)
	{
		activity.onTreeScrolled(y, oldY);
	}

	final TeacherCourseShowActivity activity;
}
