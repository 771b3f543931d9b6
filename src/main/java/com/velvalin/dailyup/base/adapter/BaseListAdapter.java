/*
 * Holds the row data, inflater and layout id that ListView adapters share, and answers count, item
 * and id from the list. Subclasses supply getView using the inflater and layoutId. setData and
 * clearData change the list and notify the view.
 */
package com.velvalin.dailyup.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a data list; subclasses inflate layoutId for each row in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected List<T> data;

    /**
     * A null list starts empty. The list is held by reference.
     */
    public BaseListAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        // The inflater is fetched once here so getView implementations need not look it up for
        // every row.
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Shows the given list, held by reference like the constructor's.
     */
    public void setData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void clearData() {
        // The list is held by reference, so clearing also empties the caller's list that was
        // passed in.
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when the list changes order.
        return position;
    }
}
