/*
 * Holds a parent ScrollView still while this WebView handles a touch, and forwards the WebView's
 * own scroll changes to an optional listener. Call setParentContentainer first: dispatchTouchEvent
 * saves the parent's position before each event, and onTouchEvent restores it afterwards.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ScrollView;

public class JytWebView extends WebView {
    private ScrollView parentScrollView;
    private int savedScrollY = 0;
    WebViewScrollListener scrollListener;

    public JytWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public JytWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JytWebView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parentScrollView != null) {
            // Saved before dispatch, so the value predates anything this event does to the parent.
            savedScrollY = parentScrollView.getScrollY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent = super.onTouchEvent(event);
        // 保持父ScrollView的滚动位置不变
        if (parentScrollView != null) {
            // This runs after super, so any parent movement caused while handling the event is
            // undone.
            parentScrollView.scrollTo(0, savedScrollY);
        }
        return onTouchEvent;
    }

    public void setParentContentainer(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the
            // previous ones.
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }
    public void setOnWebViewScrollChangeListener(WebViewScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface WebViewScrollListener {

        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
