/*
 * A ViewPager whose swiping can be switched off, and is off from construction until
 * setDisableScroll(false) is called. While off, it neither intercepts its children's touches nor
 * handles them itself, so dragging does not change the page.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @desc 重写ViewPager,可禁用事件
 */
public class CustomViewPager extends ViewPager {
	
	/**
	 * @desc 滑动是否禁用
	 */
	private boolean scrollDisabled = true;

	public CustomViewPager(Context context) {
		super(context);
	}
	
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 设置是否  禁止 viewpager 可滑动
	 * 
	 * @param scrollDisabled true 禁止
	 */
	public void setDisableScroll(boolean scrollDisabled) {
		this.scrollDisabled = scrollDisabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves the gesture with the child under the finger.
		if( scrollDisabled){
			return  false;
		}
		return super.onInterceptTouchEvent(ev);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 禁止
		if ( scrollDisabled ) {
			return false;
		}

		return super.onTouchEvent(ev);
	}
	
}
