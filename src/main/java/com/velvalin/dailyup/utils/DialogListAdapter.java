/*
 * Adapts a list of strings for UiUtils.showListDialog, one platform simple_list_item_1 row per
 * string, reusing recycled rows. A null list shows as empty through getCount, and the position
 * doubles as the item id.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One text row per entry of UiUtils.showListDialog.
 */
class DialogListAdapter extends BaseAdapter {

    private final List<String> items;
    private final Context context;

    DialogListAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself; passing parent still
            // gives the row its layout params.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position));
        return convertView;
    }
}
