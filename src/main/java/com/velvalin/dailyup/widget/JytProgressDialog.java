/*
 * A ProgressDialog that shows R.layout.progress_dialog and, on creation, sets its window width to
 * 185 dp, converted to pixels in the constructor. buildDialog creates a separate themed instance,
 * stores it in the static instance field, sets the same layout and centered gravity on it, and
 * returns it.
 */
package com.velvalin.dailyup.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.utils.UiUtils;

public class JytProgressDialog  extends  ProgressDialog {
	private  static JytProgressDialog instance = null;
	private int dialogWidth;
	private int DIALOG_WIDTH_DP = 185;
	private Context context;
	public JytProgressDialog(Context context) {
		super(context);
		this.context = context;
		dialogWidth = UiUtils.dpToPx(context, (float) DIALOG_WIDTH_DP);
	}
	public JytProgressDialog(Context context,int style){
		super(context,style);
		dialogWidth = UiUtils.dpToPx(context, (float) DIALOG_WIDTH_DP);
	}
	protected JytProgressDialog buildDialog(Context context) {
		// Each call replaces the static instance with a new dialog using the load_dialog style.
		instance = new JytProgressDialog(context,R.style.load_dialog);
		instance.setContentView(R.layout.progress_dialog);
		WindowManager.LayoutParams attr  =  instance.getWindow().getAttributes();
		attr.gravity=Gravity.CENTER;
		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The width is applied to the window before the content view is set.
		params.width = dialogWidth;
		getWindow().setAttributes(params);
		params.alpha = 1.0f;
		setContentView(R.layout.progress_dialog);
	}
}
