/*
 * Lays out positions as the header if set, then either one empty row or the data rows followed by
 * an optional footer. getItemCount, getItemViewType and onBindViewHolder all derive this from the
 * same flags, so all index math depends on headerCount. Setters that change a flag or view call
 * notifyDataSetChanged so RecyclerView asks for counts and types again. setFooterClickListener and
 * setOnItemClickListener do not, and take effect on the next bind.
 */
package com.velvalin.dailyup.widget.recycleviewrefresh.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnItemClickListener;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a data list with an optional header row, a load-more footer row
 * (listview_loadmore) after the data and an empty row shown instead of the data. Subclasses create
 * and bind the data rows in onCreateItemHolder and onBindItem; a data row's position is its index
 * in the list.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These sentinel types sit at the bottom of the int range. Data rows get type 0 here, so
     * onCreateItemHolder receives 0 unless getItemViewType is overridden.
     */
    protected static final int TYPE_HEADER = Integer.MIN_VALUE;
    protected static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    protected static final int TYPE_EMPTY = Integer.MIN_VALUE + 2;

    /**
     * Subclasses and callers of getDataList share this very list. Changes made through it show
     * only after a notify call.
     */
    protected List<T> dataList;
    protected BitmapUtils bitmapUtils;
    private OnItemClickListener onItemClickListener;
    private View headerView;
    private View footerView;
    private View emptyView;
    private View.OnClickListener footerClickListener;
    private boolean footerEnabled = false;
    /**
     * Starts true, so a newly enabled footer shows the loading state first.
     */
    private boolean loadingMore = true;
    private boolean footerVisible = true;
    private boolean empty = false;

    /**
     * A null list starts empty. The list is held by reference.
     */
    public BaseRecyclerAdapter(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    public abstract void onBindItem(RecyclerView.ViewHolder holder, T item, int position);

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private boolean footerShown() {
        // Example: with the footer enabled but an empty list, no footer row is counted.
        return footerEnabled && footerVisible && !empty && dataList.size() > 0;
    }

    @Override
    public int getItemCount() {
        if (empty) {
            // Empty mode ignores the data entirely: the header plus the one empty row, so 2 with a
            // header set, even if dataList has items.
            return headerCount() + 1;
        }
        // Example: header set, 10 items and footer shown give 1 + 10 + 1 = 12 positions, with the
        // footer at position 11.
        return headerCount() + dataList.size() + (footerShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        if (empty) {
            return TYPE_EMPTY;
        }
        // Anything past the data rows is the footer. getItemCount counts that position only when
        // footerShown is true.
        if (position - headerCount() >= dataList.size()) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                // Wraps the one header View given to setHeaderView, not a copy.
                return new RecyclerViewHolder(headerView);
            case TYPE_EMPTY:
                // A set empty view is used as it is; otherwise the default layout is inflated
                // fresh for each holder.
                View emptyRow = emptyView != null ? emptyView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.state_empty, parent, false);
                return new RecyclerViewHolder(emptyRow);
            case TYPE_FOOTER:
                View footerRow = footerView != null ? footerView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loadmore, parent, false);
                RecyclerViewHolder footerHolder = new RecyclerViewHolder(footerRow);
                // getView returns null when the footer layout has no view with this id, for
                // example a custom footer view, and the text handling is then skipped.
                TextView text = footerHolder.getView(R.id.loadmore_text);
                if (text != null) {
                    // Keeps the layout's own text for the loading state.
                    text.setTag(text.getText());
                }
                return footerHolder;
            default:
                return onCreateItemHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The holder's own type is used rather than one recomputed from the position, so binding
        // matches what onCreateViewHolder built.
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_HEADER || viewType == TYPE_EMPTY) {
            return;
        }
        if (viewType == TYPE_FOOTER) {
            bindFooter((RecyclerViewHolder) holder);
            return;
        }
        // Converts the adapter position to a list index: with a header, position 3 is dataList
        // index 2.
        final int index = position - headerCount();
        final T item = dataList.get(index);
        if (onItemClickListener != null) {
            // A new listener is set on every bind so that the captured item and index match this
            // row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, item, index);
                }
            });
        }
        onBindItem(holder, item, index);
    }

    private void bindFooter(RecyclerViewHolder holder) {
        TextView text = holder.getView(R.id.loadmore_text);
        ImageView icon = holder.getView(R.id.loadmore_animator);
        if (text != null) {
            // While loading, the text saved in the tag at creation is restored; otherwise the
            // fixed string in this line replaces it.
            text.setText(loadingMore ? (CharSequence) text.getTag() : "\u6ca1\u6709\u66f4\u591a\u4e86");
        }
        if (icon != null) {
            icon.setVisibility(loadingMore ? View.VISIBLE : View.GONE);
            Drawable background = icon.getBackground();
            // The animation runs only while loading and is stopped otherwise, so a recycled footer
            // does not keep animating.
            if (background instanceof AnimationDrawable) {
                if (loadingMore) {
                    ((AnimationDrawable) background).start();
                } else {
                    ((AnimationDrawable) background).stop();
                }
            }
        }
        // Taps are ignored while loading. In the no-more state the tap goes to
        // footerClickListener, which may be null.
        holder.itemView.setOnClickListener(loadingMore ? null : footerClickListener);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public List<T> getItems() {
        return dataList;
    }

    /**
     * Takes an index into the data list, not an adapter position; a header shifts adapter
     * positions by one.
     */
    public T getItem(int position) {
        return dataList.get(position);
    }

    public T getItemAt(int position) {
        return getItem(position);
    }

    /**
     * A null list still triggers a full refresh.
     */
    public void addItems(List<T> items) {
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> items) {
        addItems(items);
    }

    /**
     * Shows the given list, held by reference.
     */
    public void updateData(List<T> items) {
        // Swapping the reference means later changes to the old list no longer show; null becomes
        // a new empty list.
        dataList = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void clear() {
        // Clears the shared list in place, so it also empties any list a caller passed in.
        dataList.clear();
        notifyDataSetChanged();
    }

    public void clearItems() {
        clear();
    }

    public void clearData() {
        clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void updateFooter() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Load-more footer: loading shows the layout's loading text and animation, otherwise the
     * no-more text; visible decides whether the footer row is there at all.
     */
    public void setLoadMoreState(boolean loading, boolean visible) {
        // Both flags change together with a single refresh. Passing visible false removes the
        // footer row, while footerEnabled stays as it was set.
        this.loadingMore = loading;
        this.footerVisible = visible;
        notifyDataSetChanged();
    }

    public void setFooterState(boolean loading, boolean visible) {
        setLoadMoreState(loading, visible);
    }

    public void setLoadState(boolean loading, boolean visible) {
        setLoadMoreState(loading, visible);
    }

    public void setLoadingMore(boolean loading) {
        // Changes only the loading flag; footer visibility stays as it was set.
        this.loadingMore = loading;
        notifyDataSetChanged();
    }

    /**
     * Back to the first state: the footer shows loading.
     */
    public void resetLoadMore() {
        setLoadMoreState(true, true);
    }

    /**
     * Whether the adapter has a load-more footer at all.
     */
    public void setFooterEnabled(boolean enabled) {
        // footerEnabled starts false, so no footer row exists until this is called with true.
        this.footerEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setShowFooter(boolean show) {
        setFooterEnabled(show);
    }

    public void setHasFooter(boolean hasFooter) {
        setFooterEnabled(hasFooter);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setFooterEnabled(enabled);
    }

    /**
     * A null view brings back the default footer layout.
     */
    public void setFooterView(View view) {
        this.footerView = view;
        notifyDataSetChanged();
    }

    /**
     * Tapped on the footer while it is not loading.
     */
    public void setFooterClickListener(View.OnClickListener listener) {
        // No refresh is made here, so the listener is attached when the footer is next bound.
        this.footerClickListener = listener;
    }

    public void setHeaderView(View view) {
        // Adding or removing the header shifts every data position by one.
        this.headerView = view;
        notifyDataSetChanged();
    }

    /**
     * A null view brings back the default empty layout (state_empty).
     */
    public void setEmptyView(View view) {
        this.emptyView = view;
        notifyDataSetChanged();
    }

    /**
     * While set, one empty row is shown instead of the data and the footer.
     */
    public void setEmpty(boolean empty) {
        // The flag does not depend on dataList.size(), so a non-empty list stays hidden until this
        // is set false again.
        this.empty = empty;
        notifyDataSetChanged();
    }

    public void setEmptyVisible(boolean visible) {
        setEmpty(visible);
    }

    public void setEmptyViewVisible(boolean visible) {
        setEmpty(visible);
    }

    public void setEmptyEnabled(boolean enabled) {
        setEmpty(enabled);
    }

    /**
     * Drops the empty row and any custom empty view.
     */
    public void removeEmptyView() {
        this.emptyView = null;
        setEmpty(false);
    }
}
