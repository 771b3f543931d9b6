/*
 * Lays out its children exactly as LinearLayout does. Its only addition is to keep references,
 * once inflation finishes, to the children with ids list_view and below_list_view. The size,
 * measure and layout overrides pass straight to the superclass.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvalin.dailyup.R;

public class MyLinearLayout extends LinearLayout {
    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View topView;
    private ListView listView;
    private ViewGroup belowListView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, hence the lookups here. Each field is null if its
        // id is absent, and the casts fail if the ids belong to other view types.
        listView = (ListView) findViewById(R.id.list_view);
        belowListView = (ViewGroup) findViewById(R.id.below_list_view);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
