/*
 * Shows a fixed-size dialog, with a title and continue and cancel buttons, warning that playback
 * is on a mobile network, and hands the user's choice to a subclass through onContinue or
 * onCancel. showMobileDialog inflates the layout, sets the texts and passes the view to showDialog
 * in back-key-only cancel mode. showDialog builds the dialog, applies that mode, shows it and
 * wires the two button listeners. The dialog lives in a static field that the listeners dismiss
 * and set to null, so one field is shared by every instance.
 */
package com.velvalin.videoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvalin.videoplayer.R;
import com.velvalin.videoplayer.widgets.SizedDialog;

public abstract class MobileDataDialog {
	public void showMobileDialog(Activity activity) {
		// 自定义dialog
		View dialogView = activity.getLayoutInflater().inflate(
				R.layout.dialog_for_askmobile, null);
		TextView title = (TextView) dialogView
				.findViewById(R.id.dialog_title);
		Button confirmbtn = (Button) dialogView.findViewById(R.id.btn_yes);
		Button cancelbtn = (Button) dialogView.findViewById(R.id.btn_no);
		title.setText("正在使用2G/3G/4G网络，继续观看可能会产生流量费用。");
		confirmbtn.setText("继续观看");
		cancelbtn.setText("取消观看");
		// 设置回退键可以取消对话框
		showDialog(activity, dialogView, cancelbtn, confirmbtn, MODE_BACK_DISMISSIBLE);
	}

	private void showDialog(Activity activity, View dialogView,
			Button cancelbtn, Button confirmbtn, int flag) {
		// Sizes are given in dp and converted for the screen, adding 0.5 before truncation to
		// round. At density 2.0 this gives 540 by 240 pixels.
		int width = dpToPx(activity, 270);
		int height = dpToPx(activity, 120);
		dialog = new SizedDialog(activity, width, height, dialogView,
				R.style.dialog);
		// 是否可以点击其他地方或回退键取消对话框
		switch (flag) {
		case MODE_LOCKED:
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			break;

		case MODE_CANCELABLE:
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			break;

		case MODE_BACK_DISMISSIBLE:
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			break;

		default:
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			break;
		}
		// Showing is skipped for a finishing activity, but the button listeners below are still
		// attached.
		if (!activity.isFinishing()) {
			dialog.show();
		}
		confirmbtn.setOnClickListener(new ConfirmClickListener(this));
		cancelbtn.setOnClickListener(new CancelClickListener(this));

	}

	/**
	 * 转换dip为px
	 */
	private static int dpToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public abstract void onContinue();

	public abstract void onCancel();

	static SizedDialog dialog;

	/**
	 * Disallow dialog from canceling via back key or touching outside.
	 */
	public static final int MODE_LOCKED = 1;

	/**
	 * Allow dialog canceling via back key and touching outside.
	 */
	public static final int MODE_CANCELABLE = 2;

	/**
	 * Allow dialog canceling via back key only, not by touching outside.
	 */
	public static final int MODE_BACK_DISMISSIBLE = 3;
}
