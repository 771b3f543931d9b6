/*
 * Makes a list ignore all touch input unless its Boolean tag is true; VideoLinearLayout sets that
 * tag to switch the list on and off during header drags.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

public class VideoListView extends ListView{
	
	public VideoListView(Context context){
		super(context);
	}
	
	public VideoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public VideoListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The tag must hold a Boolean before the first touch; a false tag consumes the event with
		// no scrolling or clicks.
		boolean isCanMove=(Boolean) getTag();
		if(isCanMove){
			Log.d("admin", "isCanMove = " + isCanMove);
			return super.dispatchTouchEvent(event);
		}else{  // 屏蔽该view的action
			return true;
		}
	}
	
}
