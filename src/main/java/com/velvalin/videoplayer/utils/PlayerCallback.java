/*
 * Extends MobileDataDialog with show, which opens the dialog for an activity, and a default
 * onContinue that forwards to onConfirm, which is empty.
 */
package com.velvalin.videoplayer.utils;

import android.app.Activity;

/**
 * 移动网络提示: asks before playing on mobile data. Continuing calls onContinue, which screens
 * override directly or through onConfirm; cancelling calls onCancel.
 */
public abstract class PlayerCallback extends MobileDataDialog {

	public void show(Activity activity) {
		showMobileDialog(activity);
	}

	@Override
	public void onContinue() {
		onConfirm();
	}

	public void onConfirm() {
	}
}
