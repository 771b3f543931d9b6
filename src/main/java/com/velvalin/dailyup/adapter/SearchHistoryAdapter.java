/*
 * Shows past search strings as a list with one text row per entry, reusing recycled rows through a
 * tag holder. Entries longer than 20 characters are cut to 20 and followed by an ellipsis.
 * setItems swaps the list and refreshes at once. setItemsSilently only swaps it, so the caller
 * must call notifyDataSetChanged before the view reads the new data.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvalin.dailyup.R;

import java.util.ArrayList;

/**
 * 搜索历史适配器
 */
public class SearchHistoryAdapter extends BaseAdapter {
    ArrayList<String> items = new ArrayList<String>();
    private Context context;

    public SearchHistoryAdapter(ArrayList<String> items,Context mcontext) {
        this.items = items;
        this.context = mcontext;
    }

    @Override
    public int getCount() {
        return items.size();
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

        HistoryViewHolder holder;
        // Only a freshly inflated row gets a new holder; recycled rows already carry theirs in the
        // tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_search_historyview,null);
            holder = new HistoryViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            convertView.setTag(holder);
        }else{
            holder = (HistoryViewHolder) convertView.getTag();
        }

        // A 25-character entry shows its first 20 characters plus "..."; an entry of exactly 20 is
        // shown whole.
        if (items.get(position).length()>20){
            holder.textView.setText(items.get(position).substring(0, 20) + "...");
        }else {
            holder.textView.setText(items.get(position));
        }

        return convertView;
    }

    static class HistoryViewHolder{
        TextView textView;
    }

    public void setItems(ArrayList<String> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void setItemsSilently(ArrayList<String> items){
        this.items = items;
    }
}
