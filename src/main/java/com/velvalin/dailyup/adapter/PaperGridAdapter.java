/*
 * Grid adapter that shows each SubjectEntity's name on a checkbox and keeps a single selection.
 * selectedPosition names the one checked cell, and getView checks only that cell on each bind.
 * selectOnly, called with the clicked grid and cell, records the new position and unchecks the
 * other cells currently on screen. Position 0 stays selected until selectOnly is first called.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.SubjectEntity;

import java.util.List;

public class PaperGridAdapter extends BaseAdapter {
    Context context;
    List<SubjectEntity> items;
    int selectedPosition = 0;

    /**
     * Accepts an untyped list; its elements must be SubjectEntity objects, since getView reads
     * getName from each one.
     */
    public PaperGridAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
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
        PaperViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new PaperViewHolder();
            convertView = View.inflate(context, R.layout.item_papersgridview, null);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item_search);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (PaperViewHolder) convertView.getTag();
        }
        // Every bind checks the selected row and clears the rest, so the choice made in
        // selectOnly survives rebinding.
        if (position == selectedPosition){
            viewHolder.checkBox.setChecked(true);
        }else
            viewHolder.checkBox.setChecked(false);
        viewHolder.checkBox.setText(items.get(position).getName());
        return convertView;
    }

    /**
     * 清除其它所有的选中框
     */
    public void selectOnly(AdapterView<?> parent, View view, int position) {
//使用view的tag来获取对象
        int count = parent.getChildCount();
        // The clicked view must be a row built by getView, so that its tag holds a
        // PaperViewHolder. Only rows currently attached to parent are unchecked here; rows off
        // screen pick up the new selectedPosition when they are next bound.
        PaperViewHolder vh = (PaperViewHolder) view.getTag();
        selectedPosition = position;
        vh.checkBox.setChecked(true);
        vh.checkBox.postInvalidate();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            PaperViewHolder tempVh = (PaperViewHolder) child.getTag();
            if (child != view) {
                tempVh.checkBox.setChecked(false);
                vh.checkBox.postInvalidate();
            }
        }
    }
    class PaperViewHolder {
        CheckBox checkBox;
    }
}
