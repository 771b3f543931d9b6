/*
 * Shows a text message in a popup over an anchor view's window and hides it after a delay, like a
 * toast. makeText builds a white, centred, padded TextView, wraps it in a PopupWindow and stores
 * the anchor and duration. show() places the popup, then posts this object to the anchor so run()
 * calls hide(); hide() or cancelHide() can drop that pending hide first.
 */
package com.velvalin.videoplayer.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

public class AnimationToast implements Runnable {
	private final static String TAG = "AnimationToast";

	public final static int DURATION_SHORT = 0;
	public final static int DURATION_LONG = 1;

	private final static int PADDING = 8;

	private PopupWindow popup;

	private int animDuration = 300;
	private int hideGravity;
	private int gravity = Gravity.BOTTOM;

	private int yOffset = 80;

	private View anchor;
	private int duration;
	private TextView textView;
	private boolean showing;

	public AnimationToast(Context context, View contentView, int bacResId,
			int textDimenResId) {
		hideGravity = Gravity.BOTTOM;

		if (contentView instanceof TextView) {
			textView = (TextView) contentView;
		}
		popup = new PopupWindow(contentView);
		popup.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		Resources res = context.getResources();
		float scaledDensity = res.getDisplayMetrics().scaledDensity;
		float textSizePx = res.getDimension(textDimenResId);
		// The dimension comes back in pixels, but setTextSize(float) reads scaled pixels, so it is
		// divided by scaledDensity: 24 px at a scaledDensity of 2.0 becomes 12 sp, which renders
		// as 24 px again.
		float textSizeSp = textSizePx / scaledDensity;
		textView.setTextSize(textSizeSp);
		popup.setBackgroundDrawable(res.getDrawable(bacResId));
		popup.setFocusable(false);
	}

	public void show() {
		// Reads anchor with no null check, so setAnchor must have been called before show();
		// yOffset is 80 unless setYOffset changed it.
		popup.showAtLocation(anchor, gravity, 0, yOffset);
		showing = true;
		long duration;
		// Any value other than DURATION_LONG, including DURATION_SHORT, gives the 1000 ms delay.
		if (this.duration == DURATION_LONG) {
			duration = 2000;
		} else {
			duration = 1000;
		}
		// Posting this Runnable makes run() call hide() once the delay ends; calling show() again
		// adds another posted hide without removing the earlier one.
		anchor.postDelayed(this, duration);
	}

	public void hide() {
		showing = false;
		if (anchor != null) {
			anchor.removeCallbacks(this);
		}
		popup.dismiss();
	}

	/**
	 * Leaves the popup on screen with no timed hide; it stays until hide() is called.
	 */
	public void cancelHide() {
		if (anchor != null) {
			anchor.removeCallbacks(this);
		}

	}

	/**
	 * The textView field still refers to the view given at construction, so setText and
	 * setTextResId do not reach a replacement view.
	 */
	public void setContentView(View v) {
		popup.setContentView(v);

	}

	public View getContentView() {
		return popup.getContentView();
	}

	public void setAnchor(View anchor) {
		this.anchor = anchor;
	}

	public View getAnchor() {
		return anchor;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public void setAnimDuration(int duration) {
		animDuration = duration;
	}

	public void setHideGravity(int hideGravity) {
		this.hideGravity = hideGravity;
	}

	public static AnimationToast makeText(Context context, CharSequence text,
			int duration, View anchor, int bacResId, int textDimenResId) {
		TextView textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		textView.setPadding(PADDING, PADDING, PADDING, PADDING);
		AnimationToast at = new AnimationToast(context, textView, bacResId,
				textDimenResId);
		at.setAnchor(anchor);
		at.setDuration(duration);
		return at;
	}

	public static AnimationToast makeText(Context context, int resId,
			int duration, View anchor, int bacResId, int textDimenResId)
			throws Resources.NotFoundException {
		return AnimationToast.makeText(context,
				context.getResources().getText(resId), duration, anchor,
				bacResId, textDimenResId);
	}

	public boolean isShowing() {
		return showing;
	}

	@Override
	public void run() {
		hide();
	}

	public void setTextResId(int resId) {
		if (textView != null) {
			textView.setText(resId);
		}
	}

	public void setText(String text) {
		if (textView != null) {
			textView.setText(text);
		}
	}

	public void setAnimationStyle(int style) {
		popup.setAnimationStyle(style);
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setYOffset(int y) {
		yOffset = y;
	}
}
