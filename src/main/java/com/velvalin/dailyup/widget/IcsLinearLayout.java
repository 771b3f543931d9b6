package com.velvalin.dailyup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/***
 * 增强版的LinearLayout 
 * 
 */
public class IcsLinearLayout extends LinearLayout {

    /**
     * The order of this array must match the ATTR_ index constants below.
     */
    private static final int[] LAYOUT_ATTRS = new int[] {
	    android.R.attr.divider,
	    android.R.attr.measureWithLargestChild,
	    android.R.attr.showDividers,
	    android.R.attr.dividerPadding,
    };

    /**
     * These are bit flags and may be combined, e.g. BEGINNING | END == 5.
     */
    public static final int SHOW_DIVIDER_NONE = 0;
    public static final int SHOW_DIVIDER_BEGINNING = 1;
    public static final int SHOW_DIVIDER_MIDDLE = 2;
    public static final int SHOW_DIVIDER_END = 4;

    /**
     * Whether the device runs Honeycomb or later.
     */
    private static final boolean IS_HONEYCOMB_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    // Index constants for layout attributes
    private static final int ATTR_DIVIDER = 0;
    private static final int ATTR_MEASURE_WITH_LARGEST = 1;
    private static final int ATTR_SHOW_DIVIDERS = 2;
    private static final int ATTR_DIVIDER_PADDING = 3;

    protected int dividerWidth;
    protected int dividerHeight;

    private boolean dividerIsColor; // True if the divider is a Color, otherwise
				    // a drawable.

    private Drawable dividerDrawable;
    private int showDividers;
    private int dividerPadding;
    private boolean measureWithLargestChild;

    public IcsLinearLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
	TypedArray a = context.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
	setDividerDrawable(a.getDrawable(ATTR_DIVIDER));
	showDividers = a.getInt(ATTR_SHOW_DIVIDERS, SHOW_DIVIDER_NONE);
	dividerPadding = a.getDimensionPixelSize(ATTR_DIVIDER_PADDING, 0);
	measureWithLargestChild = a.getBoolean(ATTR_MEASURE_WITH_LARGEST,
		false);
	a.recycle();
    }

    /**
     * Set how dividers should be shown between items in this layout
     * 
     * @param showDividers
     *            One or more of {@link #SHOW_DIVIDER_BEGINNING},
     *            {@link #SHOW_DIVIDER_MIDDLE}, or {@link #SHOW_DIVIDER_END}, or
     *            {@link #SHOW_DIVIDER_NONE} to show no dividers.
     */
    @Override
    public void setShowDividers(int showDividers) {
	// Layout and redraw are requested only when the value actually changes.
	if (showDividers != this.showDividers) {
	    requestLayout();
	    invalidate();
	}
	this.showDividers = showDividers;

    }

    /**
     * @return A flag set indicating how dividers should be shown around items.
     * 
     * @see #setShowDividers(int)
     * @see #SHOW_DIVIDER_BEGINNING
     * @see #SHOW_DIVIDER_MIDDLE
     * @see #SHOW_DIVIDER_END
     */
    @Override
    public int getShowDividers() {
	return showDividers;
    }

    /**
     * Set a drawable to be used as a divider between items.
     * 
     * @param divider
     *            Drawable that will divide each item.
     * 
     * @see #setShowDividers(int)
     */
    @Override
    public void setDividerDrawable(Drawable divider) {
	// Passing the same instance again does nothing.
	if (divider == dividerDrawable) {
	    return;
	}
	dividerDrawable = divider;
	dividerIsColor = dividerDrawable instanceof ColorDrawable;
	// Divider size comes from the drawable's intrinsic size; with no divider it is 0.
	if (divider != null) {
	    dividerWidth = divider.getIntrinsicWidth();
	    dividerHeight = divider.getIntrinsicHeight();
	} else {
	    dividerWidth = 0;
	    dividerHeight = 0;
	}
	// onDraw is skipped entirely when there is no divider.
	setWillNotDraw(divider == null);
	requestLayout();
    }

    /**
     * Set padding displayed on both ends of dividers.
     * 
     * @param padding
     *            Padding value in pixels that will be applied to each end
     * 
     * @see #setShowDividers(int)
     * @see #setDividerDrawable(Drawable)
     */
    @Override
    public void setDividerPadding(int padding) {
	// Nothing is requested here, so the new padding shows on the next draw.
	dividerPadding = padding;
    }

    /**
     * @return Padding applied to both ends of dividers
     * 
     * @see #setDividerPadding(int)
     */
    @Override
    public int getDividerPadding() {
	return dividerPadding;
    }

    /**
     * @return width of the divider in pixels.
     */
    @Override
    public int getDividerWidth() {
	return dividerWidth;
    }

    /**
     * Divider space is reserved by overwriting the child's margin on that side, replacing any
     * margin set on it, before the child is measured.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
	final int index = indexOfChild(child);
	final int orientation = getOrientation();
	final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
	if (hasDividerBeforeChild(index)) {
	    if (orientation == VERTICAL) {
		params.topMargin = dividerHeight;
	    } else {
		params.leftMargin = dividerWidth;
	    }
	}

	final int count = getChildCount();
	// The last child also gets the trailing margin when an END divider is shown.
	if (index == count - 1 && hasDividerBeforeChild(count)) {
	    if (orientation == VERTICAL) {
		params.bottomMargin = dividerHeight;
	    } else {
		params.rightMargin = dividerWidth;
	    }
	}
	super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
	if (dividerDrawable != null) {
	    if (getOrientation() == VERTICAL) {
		drawVerticalDividers(canvas);
	    } else {
		drawHorizontalDividers(canvas);
	    }
	}

	super.onDraw(canvas);
    }

    void drawVerticalDividers(Canvas canvas) {
	final int count = getChildCount();
	for (int i = 0; i < count; i++) {
	    final View child = getChildAt(i);

	    if (child != null && child.getVisibility() != View.GONE) {
		if (hasDividerBeforeChild(i)) {
		    final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child
			    .getLayoutParams();
		    // The divider is drawn inside the margin reserved above the child.
		    final int top = child.getTop() - lp.topMargin;
		    drawHorizontalDivider(canvas, top);
		}
	    }
	}

	// Index count stands for the slot after the last child. With no children, getChildAt(-1) is
	// null, so the divider is placed above the bottom padding.
	if (hasDividerBeforeChild(count)) {
	    final View child = getChildAt(count - 1);
	    int bottom = 0;
	    if (child == null) {
		bottom = getHeight() - getPaddingBottom() - dividerHeight;
	    } else {
		bottom = child.getBottom();
	    }
	    drawHorizontalDivider(canvas, bottom);
	}
    }

    void drawHorizontalDividers(Canvas canvas) {
	final int count = getChildCount();

	for (int i = 0; i < count; i++) {
	    final View child = getChildAt(i);

	    if (child != null && child.getVisibility() != View.GONE) {
		if (hasDividerBeforeChild(i)) {
		    final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
		    final int left = child.getLeft() - lp.leftMargin;
		    drawVerticalDivider(canvas, left);
		}
	    }
	}

	// Same as the vertical case, but it uses the right edge and padding.
	if (hasDividerBeforeChild(count)) {
	    final View child = getChildAt(count - 1);
	    int right = 0;
	    if (child == null) {
		right = getWidth() - getPaddingRight() - dividerWidth;
	    } else {
		right = child.getRight();
	    }
	    drawVerticalDivider(canvas, right);
	}
    }

    void drawHorizontalDivider(Canvas canvas, int top) {
	// A color divider below Honeycomb is drawn through a clip rect. Every other divider gets
	// explicit bounds.
	if (dividerIsColor && !IS_HONEYCOMB_OR_LATER) {
	    canvas.save();
	    canvas.clipRect(getPaddingLeft() + dividerPadding, top, getWidth() - getPaddingRight() - dividerPadding,
		    top + dividerHeight);
	    dividerDrawable.draw(canvas);
	    canvas.restore();
	} else {
	    // The divider spans the width inside padding and dividerPadding; for example, width 400,
	    // padding 16 and dividerPadding 8 give 24..376.
	    dividerDrawable.setBounds(getPaddingLeft() + dividerPadding, top, getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
	    dividerDrawable.draw(canvas);
	}
    }

    void drawVerticalDivider(Canvas canvas, int left) {
	if (dividerIsColor && !IS_HONEYCOMB_OR_LATER) {
	    canvas.save();
	    canvas.clipRect(left, getPaddingTop() + dividerPadding, left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
	    dividerDrawable.draw(canvas);
	    canvas.restore();
	} else {
	    dividerDrawable.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
	    dividerDrawable.draw(canvas);
	}
    }

    /**
     * Determines where to position dividers between children.
     * 
     * @param childIndex
     *            Index of child to check for preceding divider
     * @return true if there should be a divider before the child at childIndex
     */
    protected boolean hasDividerBeforeChild(int childIndex) {
	boolean result;
	// Index 0 depends only on the BEGINNING flag, whatever the child's visibility.
	if (childIndex == 0) {
	    result = (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
	} else if (childIndex == getChildCount()) {
	    result = (showDividers & SHOW_DIVIDER_END) != 0;
	} else {
	    result = false;
	    // A middle divider needs at least one earlier child that is not GONE, so nothing is drawn
	    // after only GONE children.
	    if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
		for (int i = childIndex - 1; i >= 0; i--) {
		    if (getChildAt(i).getVisibility() != View.GONE) {
			result = true;
			break;
		    }
		}
	    }
	}
	return result;
    }

    /**
     * Returns true when the children of this LinearLayout are to be measured
     * and expanded so that they all meet the size of the largest child.
     * 
     * @return true when the children must match the width of the largest child
     */
    @Override
    public boolean isMeasureWithLargestChildEnabled() {
	return measureWithLargestChild;
    }

    /**
     * Sets whether the children should be measured and expanded so that they
     * meet the size of the largest child.
     * 
     * @param enabled
     *            true to force all children to match the size of the largest
     *            one, false otherwise
     */
    @Override
    public void setMeasureWithLargestChildEnabled(boolean enabled) {
	measureWithLargestChild = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// super measures first. Weighted children are then re-measured to the largest child's size and
	// the total is recomputed.
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	if (measureWithLargestChild) {
	    final int orientation = getOrientation();
	    switch (orientation) {
		case HORIZONTAL:
		    measureHorizontalWithLargestChild();
		    break;
		case VERTICAL:
		    measureVerticalWithLargestChild();
		    break;
		default:
		    break;
	    }
	}
    }

    private void measureHorizontalWithLargestChild() {
	int largestChildWidth = 0;
	final int count = getChildCount();
	// GONE children still count toward the largest width.
	for (int i = 0; i < count; i++) {
	    final View child = getChildAt(i);
	    largestChildWidth = Math.max(child.getMeasuredWidth(), largestChildWidth);
	}

	int newTotal = 0;

	for (int i = 0; i < count; i++) {
	    final View child = getChildAt(i);
	    if (child == null || child.getVisibility() == View.GONE) {
		continue;
	    }
	    final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
	    // For example, widths 50, 80 (weighted) and 120 (weighted) give largest 120 and a total of
	    // 290, before margins and padding.
	    newTotal += lp.weight > 0 ? largestChildWidth : child.getMeasuredWidth();
	    newTotal += lp.leftMargin + lp.rightMargin;

	    if (lp.weight > 0) {
		final int widthSpec = MeasureSpec.makeMeasureSpec(largestChildWidth, MeasureSpec.EXACTLY);
		final int heightSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
		child.measure(widthSpec, heightSpec);
	    }
	}
	newTotal += getPaddingLeft() + getPaddingRight();
	// The computed total replaces the width from super; the height is kept.
	setMeasuredDimension(newTotal, getMeasuredHeight());
    }

    private void measureVerticalWithLargestChild() {
	int largestChildHeight = 0;
	final int count = getChildCount();
	for (int i = 0; i < count; i++) {
	    final View child = getChildAt(i);
	    largestChildHeight = Math.max(child.getMeasuredHeight(), largestChildHeight);
	}

	int newTotal = 0;
	for (int i = 0; i < count; i++) {
	    final View child = getChildAt(i);
	    if (child == null || child.getVisibility() == View.GONE) {
		continue;
	    }

	    final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
	    newTotal += lp.weight > 0 ? largestChildHeight : child.getMeasuredHeight();
	    newTotal += lp.topMargin + lp.bottomMargin;

	    if (lp.weight > 0) {
		final int widthSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY);
		final int heightSpec = MeasureSpec.makeMeasureSpec(largestChildHeight, MeasureSpec.EXACTLY);
		child.measure(widthSpec, heightSpec);
	    }
	}
	newTotal += getPaddingTop() + getPaddingBottom();
	// The computed total replaces the height from super; the width is kept.
	setMeasuredDimension(getMeasuredWidth(), newTotal);
    }
}
