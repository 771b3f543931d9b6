/*
 * A LinearLayout that takes one side from the parent's measure spec and derives the other from the
 * widthRatio:heightRatio attributes. widthBased picks which side is fixed. Both ratios must be
 * positive or measuring is left to the superclass. The one-argument constructor reads no
 * attributes, so ratios stay 0 and sizing is ordinary.
 */
package com.velvalin.dailyup.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velvalin.dailyup.R;

public class ProportionLinearLayout extends LinearLayout {
	private int widthRatio = 0;
	private int heightRatio = 0;
	private boolean widthBased = true;

	public ProportionLinearLayout(Context context) {
		super(context);
	}

	public ProportionLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ProportionLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		// Shares the ProportionRelativeLayout styleable.
		TypedArray ta_custom = context.obtainStyledAttributes(attrs, R.styleable.ProportionRelativeLayout);
		heightRatio = ta_custom.getInt(R.styleable.ProportionRelativeLayout_heightRatio, 0);
		widthRatio = ta_custom.getInt(R.styleable.ProportionRelativeLayout_widthRatio, 0);
		widthBased = ta_custom.getBoolean(R.styleable.ProportionRelativeLayout_widthBased, true);
		ta_custom.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (heightRatio > 0 && widthRatio > 0) {
		    int width;
		    int height;
			// getDefaultSize(0, spec) returns the spec's size for EXACTLY and AT_MOST and 0 for
			// UNSPECIFIED; the spec variables hold plain sizes from here on.
			widthMeasureSpec = getDefaultSize(0, widthMeasureSpec);
			heightMeasureSpec = getDefaultSize(0, heightMeasureSpec);
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
			
			if (widthBased) {
				width = getMeasuredWidth();
				// Integer division truncates: width 1080 at 16:9 gives 1080*9/16 = 607.
				height = (width * heightRatio) / widthRatio;
			} else {
				height = getMeasuredHeight();
				width = (height * widthRatio) / heightRatio;
			}
			
			// EXACTLY specs make the superclass lay out children inside the derived box.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
}
