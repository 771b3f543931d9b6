/*
 * Grows a view's touch area: it reads the view's hit rectangle, pushes each edge outward by its
 * own margin and installs a TouchDelegate for that larger area on the view's parent.
 */
package com.velvalin.dailyup.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class ExpandTouchAreaTask implements Runnable {
    final View view;
    final int top;
    final int bottom;
    final int left;
    final int right;

    ExpandTouchAreaTask(View view, int top, int bottom, int left, int right) {
        this.view = view;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        view.setEnabled(true);
        view.getHitRect(bounds);

        // Each edge moves outward; for example, a top of 100 with top 20 becomes 80.
        bounds.top -= top;
        bounds.bottom += bottom;
        bounds.left -= left;
        bounds.right += right;

        // 设置view的touchDelegate，使感应区域扩大
        TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

        if (View.class.isInstance(view.getParent())) {
            ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
