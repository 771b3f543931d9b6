/*
 * Gives subclasses a SwipeRefreshLayout whose single content view they build themselves. The
 * constructor asks the subclass for that view and adds it at full size through the parent's
 * addView. Later children, such as those inflated from XML, are passed into that view when it is a
 * ViewGroup. The pull gesture reaches callers through the generic listener, which receives this
 * layout, and onRefreshComplete hides the spinner.
 */
package com.velvalin.dailyup.widget.recycleviewrefresh.pullrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull-to-refresh layout around one refreshable view of type T. Children given in the layout go
 * into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {
    private final T refreshableView;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs inside the base constructor, before any subclass field is set, so
        // createRefreshableView must not read the subclass's own fields.
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // While refreshableView is still null, as during the superclass constructor, this check
        // fails and the child goes to this layout itself.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(final OnRefreshListener<T> listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(PullToRefreshBase.this);
            }
        });
    }

    /**
     * Ends the refresh indicator.
     */
    public void onRefreshComplete() {
        setRefreshing(false);
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
