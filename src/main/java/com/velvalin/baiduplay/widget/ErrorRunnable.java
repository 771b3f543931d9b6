/*
 * Switches the player into its retry layout after a playback error and counts the failed attempt.
 */
package com.velvalin.baiduplay.widget;

import android.view.View;

import com.velvalin.baiduplay.DrawableRes;

/**
 * Shows the retry layout (tag 1) after a playback error.
 */
class ErrorRunnable implements Runnable {
	final BdVideoViewWidget widget;

	ErrorRunnable(BdVideoViewWidget widget) {
		this.widget = widget;
	}

	@Override
	public void run() {
		// Counts failures on the widget, so each error run adds one to its retry count.
		widget.retryCount++;
		widget.playButton.setBackgroundResource(DrawableRes.play_btn_style);
		// Tag 1 marks the overlay as a failure retry, while UiHandler sets tag 2 for a finished
		// clip; a tap on the overlay tells the two apart by this tag.
		widget.playFailFinishLayout.setTag(1);
		widget.playText.setText("播放失败，点击重试");
		widget.playFailFinishLayout.setVisibility(View.VISIBLE);
	}
}
