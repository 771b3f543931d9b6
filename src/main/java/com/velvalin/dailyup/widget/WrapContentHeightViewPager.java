/*
 * ViewPager that sets its own height from one child page. onMeasure measures the child at the
 * stored position with unbounded height, raises the result to at least the screen height minus the
 * pager's y, then measures itself with that exact height. A new position takes effect on the next
 * measure pass.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

/**
 * 重写ViewPager，使wrap_content生效
 *
 */

public class WrapContentHeightViewPager extends ViewPager {

	public WrapContentHeightViewPager(Context context) {
		super(context);
	}

	public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 设置界面刚开始显示时的ViewPager加载布局
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// getY is relative to the parent; e.g. a 1920 px screen and y of 300 give a floor of 1620,
		// so a 900 px page is stretched to 1620 while a 2000 px page keeps 2000.
		int screenHeight = wm.getDefaultDisplay().getHeight();
		// 测量当前位置的子页面高度
		if (getChildCount() > 0) {
			final View view = getChildAt(position);
			// An UNSPECIFIED height lets the page report its full content height.
			view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED));
			measuredHeight = view.getMeasuredHeight();
		}
		// 防止底部留下空白
		if (measuredHeight < (int) (screenHeight - getY()))
			measuredHeight = (int) (screenHeight - getY());

		// 必须一个确定的高度ViewPager才会显示
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight,
				MeasureSpec.EXACTLY));
	}

	private int position = 0;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Kept between passes: with no children, the previous height, initially 0, is used.
	 */
	private int measuredHeight = 0;

}
