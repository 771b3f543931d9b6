/*
 * ImageView drawn with rounded corners. Each draw renders the image into an off-screen bitmap,
 * erases a wedge at each of the four corners, then copies the bitmap to the real canvas. Radii
 * come from the roundWidth and roundHeight attributes, or from a density-scaled default of 5 when
 * built without attributes.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velvalin.dailyup.R;

public class RoundAngleImageView extends ImageView {
	// 四个圆角的xy半径，默认为5
	private int horizontalRadius = 5;
	private int verticalRadius = 5;
	/**
	 * cornerPaint uses DST_OUT, which removes destination pixels under the shape by the paint's
	 * alpha, so opaque white erases fully; bitmapPaint copies without a blend mode.
	 */
	private Paint cornerPaint;
	private Paint bitmapPaint;

	public RoundAngleImageView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// 获得style里面相关属性的值
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.RoundAngleImageView);
			// 获得相关的属性kv 比如说：roundWidth = xxx 列如text = charSequence;
			horizontalRadius = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, horizontalRadius);
			verticalRadius = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, verticalRadius);
		} else {
			// The compound assignment truncates the float product: at density 2.75 each radius
			// becomes 13 px. With attributes, a missing value keeps 5 px unscaled.
			float density = context.getResources().getDisplayMetrics().density;
			horizontalRadius *= density;
			verticalRadius *= density;
		}
		cornerPaint = new Paint();
		cornerPaint.setColor(0xFFFFFFFF);
		cornerPaint.setAntiAlias(true);
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas canvas) {
		// ARGB_4444 has an alpha channel, so the erased corners end up transparent; a new bitmap
		// is made on every draw.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_4444);
		Canvas canvas2 = new Canvas(bitmap);
		super.draw(canvas2);
		drawTopLeftCorner(canvas2);
		drawTopRightCorner(canvas2);
		drawBottomLeftCorner(canvas2);
		drawBottomRightCorner(canvas2);
		try {
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Wedge from (0, ry) to the corner, along the top to (rx, 0), then an arc sweeping -90 degrees
	 * from the ellipse's top point back to its left point (0, ry).
	 */
	private void drawTopLeftCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, verticalRadius);
		path.lineTo(0, 0);
		path.lineTo(horizontalRadius, 0);
		path.arcTo(new RectF(0, 0, horizontalRadius * 2, verticalRadius * 2),
				-90, -90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	/**
	 * The arc runs from the ellipse's top point (width - rx, 0) clockwise to its right point
	 * (width, ry).
	 */
	private void drawTopRightCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth(), verticalRadius);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() - horizontalRadius, 0);
		path.arcTo(new RectF(getWidth() - horizontalRadius * 2, 0 + 0,
				getWidth(), 0 + verticalRadius * 2), -90, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	private void drawBottomLeftCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, getHeight() - verticalRadius);
		path.lineTo(0, getHeight());
		path.lineTo(horizontalRadius, getHeight());
		path.arcTo(new RectF(0, getHeight() - verticalRadius * 2, 0 + horizontalRadius * 2, getHeight()), 90, 90);
		path.close(); 
		canvas.drawPath(path, cornerPaint);
	}

	/**
	 * The arc runs from angle 0, point (width, height - ry), to angle 90, point (width - rx,
	 * height).
	 */
	private void drawBottomRightCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth() - horizontalRadius, getHeight());
		path.lineTo(getWidth(), getHeight());
		path.lineTo(getWidth(), getHeight() - verticalRadius);
		path.arcTo(new RectF(getWidth() - horizontalRadius * 2, getHeight()
				- verticalRadius * 2, getWidth(), getHeight()), 0, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}
}
