/*
 * Keeps one view per state and shows at most one. The constructor inflates the three state layouts
 * as children, and addView records any other child as the content. Every change of state or
 * children runs updateViews, which sets the current state's view VISIBLE and all others GONE. If
 * the current state has no view, nothing is visible.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvalin.dailyup.R;

/**
 * Shows one of four states: the content (its child in the layout), or the loading, empty or error
 * view inflated from the layouts given by msv_loadingView, msv_emptyView and msv_errorView. The
 * state to start in is msv_viewState (content by default).
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, ERROR, EMPTY, LOADING
    }

    private View contentView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A resource id of 0 means the attribute is absent, and inflateState then adds no view.
        loadingView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0));
        emptyView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0));
        errorView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0));
        // The attribute's integer indexes the enum in declared order: 0 CONTENT, 1 ERROR, 2 EMPTY,
        // 3 LOADING. A value outside 0-3 throws ArrayIndexOutOfBoundsException.
        viewState = ViewState.values()[a.getInt(R.styleable.MultiStateView_msv_viewState, 0)];
        a.recycle();
    }

    private View inflateState(LayoutInflater inflater, int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        View view = inflater.inflate(layoutId, this, false);
        // This calls FrameLayout's addView directly because the state field is still unset at this
        // point. Through the override below, the state view would be taken as the content.
        super.addView(view, -1, view.getLayoutParams());
        return view;
    }

    /**
     * A child that is not one of the state views is the content.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every addView overload, including the one used by XML inflation, ends here after the
        // constructor has run, so the state fields are set by then. The last non-state child added
        // becomes the content.
        super.addView(child, index, params);
        if (child != loadingView && child != emptyView && child != errorView) {
            contentView = child;
        }
        updateViews();
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setViewState(ViewState state) {
        // Setting the current state again does nothing.
        if (state != viewState) {
            viewState = state;
            updateViews();
        }
    }

    /**
     * The view shown for the given state, or null if there is none.
     */
    public View getView(ViewState state) {
        switch (state) {
            case LOADING:
                return loadingView;
            case EMPTY:
                return emptyView;
            case ERROR:
                return errorView;
            default:
                return contentView;
        }
    }

    public View getStateView(ViewState state) {
        return getView(state);
    }

    public View getViewByState(ViewState state) {
        return getView(state);
    }

    public View getViewForState(ViewState state) {
        return getView(state);
    }

    private void updateViews() {
        for (ViewState state : ViewState.values()) {
            View view = getView(state);
            if (view != null) {
                // State views stay visible after inflation until this pass runs; it is what hides
                // every view except the current one.
                view.setVisibility(state == viewState ? View.VISIBLE : View.GONE);
            }
        }
    }
}
