/*
 * A plain Dialog subclass whose constructors pass the context and optional theme to Dialog.
 */
package com.velvalin.dailyup.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * @desc 自定义Dialog
 */
public class JytDialog extends Dialog {
	public JytDialog(Context context, int theme) {
		super(context, theme);
		
	}
	
	public JytDialog(Context context) {
		super(context);
	}
	
	
}
