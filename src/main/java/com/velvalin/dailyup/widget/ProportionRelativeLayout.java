/*
 * A RelativeLayout that keeps a fixed aspect ratio from the widthRatio, heightRatio and widthBased
 * attributes. One side comes from the parent spec and the other is scaled by the ratio before the
 * superclass measures children. Without two positive ratios, including after the one-argument
 * constructor, it measures normally.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velvalin.dailyup.R;

public class ProportionRelativeLayout extends RelativeLayout {
	private int widthRatio = 0;
	private int heightRatio = 0;
	private boolean widthBased = true;

	public ProportionRelativeLayout(Context context) {
		super(context);
	}

	public ProportionRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public ProportionRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray customAttrs = context.obtainStyledAttributes(attrs, R.styleable.ProportionRelativeLayout);
		heightRatio = customAttrs.getInt(R.styleable.ProportionRelativeLayout_heightRatio, 0);
		widthRatio = customAttrs.getInt(R.styleable.ProportionRelativeLayout_widthRatio, 0);
		widthBased = customAttrs.getBoolean(R.styleable.ProportionRelativeLayout_widthBased, true);
		customAttrs.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (heightRatio > 0 && widthRatio > 0) {
			int modeWidth = MeasureSpec.EXACTLY;
			int modeHeight = MeasureSpec.EXACTLY;
			int width;
			int height;

			// getDefaultSize yields the spec's size for EXACTLY or AT_MOST and 0 for UNSPECIFIED,
			// so an unbounded fixed side produces 0 by 0.
			widthMeasureSpec = getDefaultSize(0, widthMeasureSpec);
			heightMeasureSpec = getDefaultSize(0, heightMeasureSpec);
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

			if (widthBased) {
				width = getMeasuredWidth();
				height = (width * heightRatio) / widthRatio;
			} else {
				height = getMeasuredHeight();
				// Height-based example: height 400 with widthRatio 3 and heightRatio 4 gives width
				// 400*3/4 = 300.
				width = (height * widthRatio) / heightRatio;
			}

			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, modeWidth);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, modeHeight);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
}
