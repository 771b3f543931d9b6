/*
 * Handler that turns messages into changes on an ExpandableTextView: what 1 passes the view's
 * expanded flag to the listener's onStart, what 2 sets the max line count from arg1, and what 3
 * passes the flag to onEnd; listener calls are skipped when none is set, and other codes do
 * nothing.
 */
package com.velvalin.dailyup.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 展开和收缩动画控制类
 *
 */
class ExpandableTextHandler extends Handler {
    final ExpandableTextView textView;

    ExpandableTextHandler(ExpandableTextView textView) {
        this.textView = textView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                if (textView.expandListener != null) {
                    textView.expandListener.onStart(textView.expanded);
                }
                break;
            case 2:
                int newMaxLine = msg.arg1;
                textView.setMaxLines(newMaxLine);
                break;
            case 3:
                if (textView.expandListener != null) {
                    textView.expandListener.onEnd(textView.expanded);
                }
                break;
        }
    }
}
