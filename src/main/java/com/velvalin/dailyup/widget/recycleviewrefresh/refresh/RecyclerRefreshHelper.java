/*
 * Connects the refresh layout, its RecyclerView and two listeners. init sets the layout manager,
 * forwards the pull gesture to the refresh listener and, each time scrolling stops, checks whether
 * the last row is visible so it can ask for more. Load-more can be paused until the item count
 * changes, which the helper notices on its own at the next idle scroll. The adapter set through
 * the one-argument setAdapter is kept for footer control, and the dividers the helper adds are
 * tracked so they can be removed later.
 */
package com.velvalin.dailyup.widget.recycleviewrefresh.refresh;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnLoadMoreListener;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnRefreshListener;
import com.velvalin.dailyup.widget.recycleviewrefresh.recycleviewstyle.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Wires a RecycleViewCommonRefresh: its RecyclerView gets the layout manager, a pull calls the
 * refresh listener, and coming to rest on the last row calls the load-more listener. It also adds
 * and removes divider lines.
 */
public class RecyclerRefreshHelper {
    private final RecycleViewCommonRefresh refreshView;
    private final RecyclerView.LayoutManager layoutManager;
    private final OnRefreshListener refreshListener;
    private final OnLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    /**
     * Only the one-argument setAdapter and its aliases set this. The two-argument forms leave it
     * unchanged, so setFooterVisible keeps acting on the adapter given last through the former.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Holds only the decorations added through setDivider, so clearDivider leaves any other
     * decorations on the list alone.
     */
    private final List<RecyclerView.ItemDecoration> dividers = new ArrayList<RecyclerView.ItemDecoration>();
    /**
     * Starts enabled, so the very first idle scroll onto the last row already asks for more.
     */
    private boolean loadMoreEnabled = true;
    /** Item count when load-more was turned off; a different count turns it on again. */
    private int pausedItemCount = -1;

    public RecyclerRefreshHelper(RecycleViewCommonRefresh refreshView, RecyclerView.LayoutManager layoutManager,
                                 OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        this.refreshView = refreshView;
        this.layoutManager = layoutManager;
        this.refreshListener = refreshListener;
        this.loadMoreListener = loadMoreListener;
        this.recyclerView = refreshView.getRecyclerView();
    }

    /**
     * Call it once. Each call adds another scroll listener, so a second call would report each
     * load-more twice. The setup aliases all run this method.
     */
    public void init() {
        recyclerView.setLayoutManager(layoutManager);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Checking only when scrolling comes to rest means one stop on the last row gives
                // one request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setup() {
        init();
    }

    public void setUp() {
        init();
    }

    public void setupRefresh() {
        init();
    }

    private void checkLoadMore() {
        RecyclerView.Adapter current = recyclerView.getAdapter();
        // Without an adapter there is nothing to load.
        if (current == null) {
            return;
        }
        int count = current.getItemCount();
        // If load-more was paused at 20 items, it comes back once the count is anything else, e.g.
        // 40 after a page arrives, or 0 after the list is cleared.
        if (!loadMoreEnabled && count != pausedItemCount) {
            loadMoreEnabled = true;
        }
        int last = lastVisiblePosition();
        // With 40 items and row 39 visible, 39 >= 39 holds and onLoadMore(39) is called. An empty
        // list never asks. A NO_POSITION (-1) result never reaches count - 1 while count is
        // positive.
        if (loadMoreEnabled && count > 0 && last >= count - 1) {
            loadMoreListener.onLoadMore(last);
        }
    }

    private int lastVisiblePosition() {
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            // Each span reports its own last visible row, and the largest one counts: spans at 17
            // and 18 give 18. Passing null lets the manager allocate the array.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        // Any other layout manager gets -1 here, so it never triggers load-more.
        return RecyclerView.NO_POSITION;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecycleViewCommonRefresh getRefreshView() {
        return refreshView;
    }

    public RecycleViewCommonRefresh getRefreshLayout() {
        return refreshView;
    }

    /**
     * Turning load-more off holds until the list's item count changes, e.g. when the requested
     * page arrives.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        RecyclerView.Adapter current = recyclerView.getAdapter();
        // Records the count at the moment of the call, or 0 with no adapter; checkLoadMore
        // compares later counts against it.
        pausedItemCount = current == null ? 0 : current.getItemCount();
    }

    public void setLoadingMore(boolean loading) {
        setLoadMoreEnabled(loading);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshView.setEnabled(enabled);
    }

    public void setFooterVisible(boolean visible) {
        // Only a BaseRecyclerAdapter has a footer to toggle. Any other adapter, or none, is
        // ignored.
        if (adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).setShowFooter(visible);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void bindAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }

    public void attachAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }

    /**
     * Sets the adapter on the list again, so every row including the footer is laid out anew.
     */
    public void setAdapter(RecyclerView view, RecyclerView.Adapter adapter) {
        // Leaves the stored adapter field untouched; the two-argument aliases below all come here.
        view.setAdapter(adapter);
    }

    public void attachAdapter(RecyclerView view, RecyclerView.Adapter adapter) {
        setAdapter(view, adapter);
    }

    public void attach(RecyclerView view, RecyclerView.Adapter adapter) {
        setAdapter(view, adapter);
    }

    public void finishLoadMore(RecyclerView view, RecyclerView.Adapter adapter) {
        setAdapter(view, adapter);
    }

    public void updateFooter(RecyclerView view, RecyclerView.Adapter adapter) {
        setAdapter(view, adapter);
    }

    public void resetFooter(RecyclerView view, RecyclerView.Adapter adapter) {
        setAdapter(view, adapter);
    }

    /**
     * Adds a divider line of the given color resource and height in px.
     */
    public void setDivider(Context context, int colorRes, float size) {
        // Resolves the color resource now against the given context. The divider is built without
        // showLastDivider, so the last row gets no line.
        RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, colorRes), size).build();
        dividers.add(divider);
        recyclerView.addItemDecoration(divider);
    }

    public void addDivider(Context context, int colorRes, float size) {
        setDivider(context, colorRes, size);
    }

    /**
     * Removes the dividers this helper added.
     */
    public void clearDivider() {
        // Removes only these tracked decorations. The list is emptied afterwards, so a second call
        // does nothing.
        for (RecyclerView.ItemDecoration divider : dividers) {
            recyclerView.removeItemDecoration(divider);
        }
        dividers.clear();
    }

    public void clearItemDecorations() {
        clearDivider();
    }

    public void removeDivider() {
        clearDivider();
    }

    /**
     * The adapter shows the shared empty layout (state_empty) while it is set empty.
     */
    public void addEmptyView(BaseRecyclerAdapter adapter) {
        // Inflates with the RecyclerView as the parent for layout parameters, but without
        // attaching the view to the list.
        adapter.setEmptyView(LayoutInflater.from(refreshView.getContext()).inflate(R.layout.state_empty, recyclerView, false));
    }

    /**
     * A tap on the adapter's footer while it is not loading asks for the next page again.
     */
    public void addReloadView(final BaseRecyclerAdapter adapter) {
        adapter.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the adapter as loading first. It then passes the item count minus one as
                // the last visible position, as a scroll to the end would. This path does not
                // check loadMoreEnabled.
                adapter.setLoadingMore(true);
                loadMoreListener.onLoadMore(adapter.getItemCount() - 1);
            }
        });
    }
}
