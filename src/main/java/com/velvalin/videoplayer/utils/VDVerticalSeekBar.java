/*
 * Turns the stock horizontal SeekBar vertical by swapping width and height for measuring and
 * sizing, rotating the canvas for drawing, and mapping touch Y to progress itself, with the bottom
 * at 0 and the top at max.
 */
package com.velvalin.videoplayer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VDVerticalSeekBar extends SeekBar {
	protected boolean dragging = false;

	public VDVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VDVerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VDVerticalSeekBar(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// The base class measures with the specs swapped, and the result is swapped back, so the
		// view is tall while the base lays out a horizontal bar of that length.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		c.translate(-getHeight(), 0);

		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		// ACTION_DOWN falls through to ACTION_MOVE, so a tap also sets progress at once.
		case MotionEvent.ACTION_DOWN:
			dragging = true;
		case MotionEvent.ACTION_MOVE:
			// With max 100 and height 400, a touch at y 100 gives 100 - 25 = 75, and a touch at y
			// 400 gives 0.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));

			LogUtil.info("Progress", getProgress() + "");
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_UP:
			dragging = false;
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			LogUtil.info("Progress", getProgress() + "");
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return true;
	}

}
