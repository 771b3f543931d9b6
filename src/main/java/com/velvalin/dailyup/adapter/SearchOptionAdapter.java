/*
 * Shows search filter options as check boxes, where each option is a grade (type 1), subject (type
 * 2) or teaching material (type 3), and the box is checked when it matches the current selection.
 * updateOptions supplies both the option list and the selected option. It must run before rows are
 * bound, since getView compares every typed row with that selection. adjustTextSize shrinks or
 * wraps long labels to fit the box. selectItem and setCheckedByKey change check states on existing
 * views directly, without going through getView.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.SearchCodeEntity;
import com.velvalin.dailyup.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchOptionAdapter extends BaseAdapter {

    private Context context;
    private int layoutResId;
    /**
     * The constructor stores the caller's own list object here, so updateOptions clears and
     * refills that list in place.
     */
    public ArrayList<SearchCodeEntity> options = new ArrayList<SearchCodeEntity>();
    SearchCodeEntity selectedOption;
    HashMap<String,View> viewMap = new HashMap<String,View>();

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public SearchOptionAdapter(Context context, int layoutResId,ArrayList<SearchCodeEntity> options){
        this.layoutResId = layoutResId;
        this.context = context;
        this.options = options;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CheckBoxHolder holder;
        if (convertView == null) {

            // The cast needs an Activity context; inflating against parent without attaching keeps
            // the row layout's params.
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    layoutResId, parent, false);

            holder = new CheckBoxHolder();
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_item_search);

            convertView.setTag(holder);

        } else {
            holder = (CheckBoxHolder) convertView.getTag();
        }

        SearchCodeEntity option = options.get(position);

        if(options.get(position) != null){
            // Grades are matched by id, but subjects and materials by name, so two entries sharing
            // a name would both show as checked.
            if(options.get(position).getType() == 1){
                adjustTextSize(holder.checkBox, option.getGradeName());
                holder.checkBox.setText(option.getGradeName());
                String key = option.getGradeName();
                if(selectedOption.getGradeId() == option.getGradeId()){
                    holder.checkBox.setChecked(true);
                }else{
                    holder.checkBox.setChecked(false);
                }
            }else if(options.get(position).getType() == 2){
                String key = option.getSubjectName();
                adjustTextSize(holder.checkBox, option.getSubjectName());
                holder.checkBox.setText(option.getSubjectName());
                if(selectedOption.getSubjectName().equals(option.getSubjectName())){
                    holder.checkBox.setChecked(true);
                }else{
                    holder.checkBox.setChecked(false);
                }
            }else if(options.get(position).getType() == 3){
                holder.checkBox.setText(option.getTeachingMaterialName());
                adjustTextSize(holder.checkBox, option.getTeachingMaterialName());
                String key = option.getTeachingMaterialName();
                if(selectedOption.getTeachingMaterialName().equals(option.getTeachingMaterialName())){
                    holder.checkBox.setChecked(true);
                }else{
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setText("");
            } 
        }else{
            holder.checkBox.setChecked(false);
            holder.checkBox.setText("");
        }

        // A clickable row view handles its own click, so the list's item click does not fire for
        // it. Null rows are made clickable to block that click, while real options stay
        // non-clickable so it reaches the list.
        if(options.get(position) != null){
            convertView.setClickable(false);
            convertView.setFocusable(false);
        }else{
            convertView.setClickable(true);
            convertView.setFocusable(true);
        }

        return convertView;
    }

    /**
     * 动态改变CheckBox的字体大小
     * @param checkBox
     */
    private void adjustTextSize(CheckBox checkBox,String s1){
        // Worked cases: 3 characters stay on one line at 14dip and 4 at 12dip. With 5 characters,
        // length/2 = 2, so 2 characters go on the first line and 3 on the second at 12dip; 6
        // splits 3 and 3. An 8-character name holding both literal fragments becomes those
        // fragments on two lines at 10dip. Anything else wraps at 10dip, and a null label throws
        // here.
        int length = s1.length();
        com.lidroid.xutils.util.LogUtils.d("s："+s1+"length:"+s1.length());
        if(length < 4){
            checkBox.setSingleLine(true);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        }else if(length == 4){
            checkBox.setSingleLine(true);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        }else if(length == 5||length == 6 ){
            checkBox.setSingleLine(false);
            String s1Str = s1.substring(0, length/2);
            String s2Str = s1.substring(length/2, length);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            checkBox.setText(UrlUtils.concat(s1Str, "\n", s2Str));
        }else if(s1.length() == 8 && s1.contains("六年级") && s1.contains("五四制")){
            com.lidroid.xutils.util.LogUtils.d("执行：六年级");
            checkBox.setSingleLine(false);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            checkBox.setMaxLines(2);
            checkBox.setText(UrlUtils.concat("六年级", "\n", "五四制"));
        }
        else{
            com.lidroid.xutils.util.LogUtils.d("执行：else");
            checkBox.setSingleLine(false);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
        }
    }

    static class CheckBoxHolder {
        CheckBox checkBox;
    }

    public void setCheckedByKey(String key){
        CheckBoxHolder holder;
        // The key is a decimal list index, not a label. A non-numeric key throws
        // NumberFormatException, and an index past the end throws IndexOutOfBoundsException.
        int realIndex = Integer.parseInt(key);
        SearchCodeEntity selectOption = options.get(realIndex);
        String selectOptionKey = "";
        if(selectOption.getType() == 1){
            selectOptionKey = selectOption.getGradeName();
        }else if(selectOption.getType() == 2){
            selectOptionKey = selectOption.getSubjectName();
        }else if(selectOption.getType() == 3){
            selectOptionKey = selectOption.getTeachingMaterialName();
        }
        for(Map.Entry<String,View> entry: viewMap.entrySet()){
            holder = (CheckBoxHolder) entry.getValue().getTag();
            if(!entry.getKey().equals(selectOptionKey)){
                holder.checkBox.setChecked(false);
                holder.checkBox.postInvalidate();
            }else{
                holder.checkBox.setChecked(true);
                holder.checkBox.postInvalidate();
            }
        }
    }


    public void selectItem(AdapterView<?> parent, View view, int position){
        int count = parent.getChildCount() ;
        CheckBoxHolder holder = (CheckBoxHolder) view.getTag();
        holder.checkBox.setChecked(true);
        holder.checkBox.postInvalidate();

        for(int i=0 ; i < count ; i++){
            View v1 = parent.getChildAt(i);
            CheckBoxHolder holder1 = (CheckBoxHolder)v1.getTag();
            // Child indices count from the first visible row, so with first visible position 10,
            // child 2 is adapter position 12; rows off screen are not touched here.
            if(i + parent.getFirstVisiblePosition() != position){
                holder1.checkBox.setChecked(false);
                holder.checkBox.postInvalidate();
            }
        }
    }

    public void updateOptions(List<SearchCodeEntity> options,SearchCodeEntity selectOption){

        // A null list from the constructor makes the whole update do nothing, including storing
        // the new selection.
        if(this.options == null){
            return;
        }

        this.selectedOption = selectOption;

        // Both branches copy the argument in. The old entries stay only when the argument is null,
        // or empty while the current list has items. For example, 3 current options and an empty
        // argument leave those 3, though the selection still changes and a refresh still runs.
        if(options != null && options.size() > 0 && this.options.size() > 0){
            viewMap.clear();
            this.options.clear();
            this.options.addAll(options);
        }else if(this.options.size() == 0 && options != null){
            viewMap.clear();
            this.options.clear();
            this.options.addAll(options);
        }
        notifyDataSetChanged();
    }
}
