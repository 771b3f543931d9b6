/*
 * Builds the whole dialog in its constructor: it sets the content view, then rewrites the window's
 * layout parameters for size and centering.
 */
package com.velvalin.videoplayer.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog of the given size (px), centered, showing the given view.
 */
public class SizedDialog extends Dialog {

	public SizedDialog(Activity activity, int width, int height, View layout, int style) {
		super(activity, style);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = height;
		params.gravity = Gravity.CENTER;
		// The changed parameters are written back with setAttributes so the window takes the new
		// size and gravity.
		window.setAttributes(params);
	}
}
