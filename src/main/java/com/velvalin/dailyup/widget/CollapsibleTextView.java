/*
 * TextView subclass with only the context-and-attributes constructor, so it can only be created
 * from layout XML; it adds no behaviour.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of a collapsible text block; the screen holding it folds the text itself.
 */
public class CollapsibleTextView extends TextView {

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
