/*
 * Subclass under the app's own package that adds nothing, passing both constructors straight
 * through to the support library's FragmentTabHost.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab host whose tabs are fragments (the support library's FragmentTabHost).
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
