// Stand-in for the AndroidTreeView fork's TitleScrollView: a ScrollView that reports its scroll changes.
package com.unnamed.b.atv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TitleScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(TitleScrollView who, int x, int y, int oldX, int oldY);
    }

    private OnScrollChangedListener listener;

    public TitleScrollView(Context context) {
        super(context);
    }

    public TitleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (listener != null) {
            listener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
