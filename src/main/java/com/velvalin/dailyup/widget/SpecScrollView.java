/*
 * ScrollView that passes each scroll offset change to one optional listener and can refuse touches
 * through its tag.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.unnamed.b.atv.view.MyScrollView;

/**
 * 自定义滑动视图
 * 
 * @see ScrollChangedListener
 * 
 */
public class SpecScrollView extends ScrollView {
	/**
	 * 接口 用于设置滑动监听回调
	 * 
	 */
	public interface ScrollChangedListener {
		/**
		 * 滑动事件监听接口
		 * 
		 * @param l
		 * @param x
		 * @param y
		 * @param oldx
		 * @param oldy
		 */
		public void onScrollChanged(SpecScrollView l, int x, int y, int oldx,
				int oldy);
	}

	private MyScrollView myScrollView = null;
	ScrollChangedListener scrollChangedListener = null;

	public SpecScrollView(Context context) {
		super(context);
	}

	public SpecScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyScrollView(MyScrollView myScrollView) {
		this.myScrollView = myScrollView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Boolean tag = (Boolean) getTag();
		// A Boolean false tag returns false, declining the touch so no scrolling happens; a null
		// or true tag keeps normal handling.
		return (null != tag && !tag) ? false : super.onTouchEvent(ev);
	}
	
	/**
	 * 设置滑动监听事件
	 * 
	 * @param l
	 */
	public void setonScrollChangedListener(ScrollChangedListener l) {
		scrollChangedListener = l;
	}

	/**
	 * 滑动事件回调函数
	 */
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The superclass runs first, then the listener gets this view with the new and old
		// offsets; with no listener set nothing more happens.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollChangedListener != null) {
			scrollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
