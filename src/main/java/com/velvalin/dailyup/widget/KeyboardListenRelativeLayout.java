/*
 * Turns height changes from onSizeChanged into show or hide callbacks to a single listener. With
 * no listener set, size changes only reach RelativeLayout.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the soft keyboard showing or hiding, seen as the layout getting
 * shorter or taller (the window resizes for the keyboard).
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
	/**
	 * These two negative values are the only ones a listener ever receives as its state.
	 */
	public static final int KEYBOARD_STATE_HIDE = -2;
	public static final int KEYBOARD_STATE_SHOW = -3;

	private OnKeyboardStateChangedListener listener;

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) and width-only changes are not keyboard changes.
		if (listener != null && oldh != 0 && h != oldh) {
			// Shrinking means show. For example, height 1800 to 1100 reports KEYBOARD_STATE_SHOW,
			// and 1100 back to 1800 reports KEYBOARD_STATE_HIDE. Any height change counts, not
			// only keyboard-sized ones.
			listener.onKeyboardStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
		}
	}

	public interface OnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}
}
