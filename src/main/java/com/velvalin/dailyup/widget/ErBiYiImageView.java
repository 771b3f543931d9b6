/*
 * An ImageView whose height is half its measured width and which acts as its own button. It
 * darkens its background while pressed and calls performClick only on a release that did not first
 * drag more than 12 dp vertically. On press it keeps its parent from intercepting touches, and it
 * lets the parent intercept again once the finger passes that distance, so a vertical scrolling
 * parent can take over.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velvalin.dailyup.utils.UiUtils;

/**
 * @desc 宽高比为二比一的 ImageView
 */
public class ErBiYiImageView extends ImageView {
	
	private int touchDownY;
	private boolean moved = false;

	public ErBiYiImageView(Context context) {
		super(context);
	}
	
	public ErBiYiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
	}

	public ErBiYiImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

  
	/**
	 * Height is forced to half the measured width; for example, 720 px wide gives 360 px high.
	 */
	@Override
    protected void onMeasure(int widthMeasureSpec,
    		int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		heightMeasureSpec=View.MeasureSpec.makeMeasureSpec(getMeasuredWidth()/2, View.MeasureSpec.getMode(heightMeasureSpec));
        setMeasuredDimension(getMeasuredWidthAndState(), View.MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getActionMasked()){
	        case MotionEvent.ACTION_DOWN:
	        	// Each press starts a fresh gesture: moved is cleared and the raw screen Y is kept
	        	// as the reference for later moves.
	        	moved = false;
	        	touchDownY = (int)event.getRawY();
	        	showPressedFilter();
	        	getParent().requestDisallowInterceptTouchEvent(true);
	        	break;
	        case MotionEvent.ACTION_UP:
	        	clearPressedFilter();
	        	if(!moved){
	        		performClick();
	        	}
	        // ACTION_UP falls through to here, so the filter is cleared a second time before the
	        // break.
	        case MotionEvent.ACTION_CANCEL:
	        	clearPressedFilter();
	        	break;
			case MotionEvent.ACTION_MOVE:
				int moveY = (int) event.getRawY();
				// Only vertical travel counts; for example, a press at 500 px dragged to 530 px
				// counts as moved if 12 dp converts to fewer than 30 px.
				if(Math.abs(moveY - touchDownY) > UiUtils.dpToPx(getContext(), 12.0f)){
					moved = true;
					clearPressedFilter();
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
		}
        return true;
	}
	
	private void showPressedFilter() {
        Drawable drawable = getBackground();
        if (drawable != null) {
        	drawable.setColorFilter(0xffcccccc, PorterDuff.Mode.MULTIPLY);
        	invalidate();
        }
    }

    private void clearPressedFilter() {
        Drawable drawable = getBackground();
        if (drawable != null) {
        	drawable.clearColorFilter();
        }
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
