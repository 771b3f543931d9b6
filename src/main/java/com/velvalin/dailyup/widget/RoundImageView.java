/*
 * An ImageView that clips its drawing to a rounded rectangle. It draws a white rounded mask into
 * an offscreen layer, then draws the view in a second layer whose SRC_IN paint keeps only pixels
 * over the mask. The rectangle is refreshed on each layout, and the radius starts at 6 scaled by
 * screen density.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	private final RectF rect = new RectF();
	private float cornerRadius = 6.0f;

	// composites the image into the rounded mask
	private final Paint imagePaint = new Paint();

	// draw the cornerRadius mask
	private final Paint maskPaint = new Paint();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaints();
	}

	public RoundImageView(Context context) {
		super(context);

		initPaints();
	}

	private void initPaints() {
		imagePaint.setAntiAlias(true);
		// SRC_IN keeps the image only where the mask layer already has pixels, which cuts off the
		// corners.
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		maskPaint.setAntiAlias(true);
		maskPaint.setColor(0xFFFFFFFF);
		// At density 2 the default becomes 12px; setRectAdius takes raw pixels and applies no
		// scaling.
		cornerRadius = cornerRadius * this.getResources().getDisplayMetrics().density;
	}

	/**
	 * 设置矩形的圆角半径
	 * 
	 * @param cornerRadius
	 */
	public void setRectAdius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int width = getWidth();
		int height = getHeight();

		// rect stays empty until the first layout, so drawing before then clips everything.
		rect.set(0, 0, width, height);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, maskPaint);
		canvas.saveLayer(rect, imagePaint, Canvas.ALL_SAVE_FLAG);
		// The superclass draws the image into the second layer, and restore then composites it
		// over the mask through imagePaint.
		super.draw(canvas);
		canvas.restore();
	}
	
}
