/*
 * Draws a scan window over the camera preview. On every draw it works out a centred square from
 * the current size, dims the four bands around it and outlines it. drawViewfinder only invalidates
 * the view, so a size change is picked up on the next draw.
 */
package com.velvalin.dailyup.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码框: darkens the preview around a square in the middle (5/8 of the shorter side) and frames
 * it, to show where the code is to be held.
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Draws the viewfinder again, e.g. when scanning restarts.
	 */
	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// For a 1080×1920 view, side = 1080*5/8 = 675, which gives the frame (202, 622)–(877,
		// 1297) after integer division.
		int side = Math.min(width, height) * 5 / 8;
		frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		// The four bands cover everything outside the frame without overlapping. The top and
		// bottom bands are full width; the left and right strips run only between frame.top and
		// frame.bottom.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		// 2 dp in pixels, so at density 3.0 the outline is 6 px wide.
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.GREEN);
		canvas.drawRect(frame, paint);
	}
}
