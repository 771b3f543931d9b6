/*
 * A LinearLayout that sets touchUp to true whenever an ACTION_UP event reaches its touch dispatch.
 * It then hands every event to LinearLayout unchanged, so its children still receive the whole
 * gesture.
 */
package com.velvalin.dailyup.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CustomButton extends LinearLayout {
	
	boolean touchDown = false; 
	boolean touchUp = false;
	
	public CustomButton(Context context) {
		super(context);
	}
	
	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP){
			touchUp = true;
		}
		// The flag is set before dispatch, so it is already true while the children handle the up
		// event.
		return super.dispatchTouchEvent(event);
	}
}
