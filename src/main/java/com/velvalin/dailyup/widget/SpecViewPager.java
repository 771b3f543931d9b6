/*
 * Wraps ViewPager with a switch for swiping: when it is off, touches are consumed without paging
 * and never intercepted, so children still receive them.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以屏蔽移动的viewpager
 * 
 */
public class SpecViewPager extends ViewPager {
	private boolean touchEnabled = true;

	public SpecViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpecViewPager(Context context) {
		super(context);
	}

	public void setmIsEnableForTouch(boolean flag) {
		touchEnabled = flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true while disabled keeps the gesture from passing on to parents.
		return touchEnabled ? super.onTouchEvent(event) : true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return touchEnabled && super.onInterceptTouchEvent(event);
	}
}
