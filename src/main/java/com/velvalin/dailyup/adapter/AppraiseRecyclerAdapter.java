/*
 * RecyclerView counterpart of the appraisal list, using the same item layout and the same Lesson
 * field mapping. The base adapter calls onCreateItemHolder to build each holder and onBindItem
 * with the row's list object. onBindItem casts that object to Lesson and hands it to bindItem. The
 * bitmapUtils field assigned in the constructor is inherited, so the base class holds the loader
 * used for avatars.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.Lesson;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;

import java.util.List;

/**
 * RecyclerView用法
 */
public class AppraiseRecyclerAdapter extends BaseRecyclerAdapter {

    private Context context;

    /**
     * The list must hold only Lesson objects, because onBindItem casts each item to Lesson.
     */
    public AppraiseRecyclerAdapter(Context context, List<Lesson> list) {
        super(list);
        this.context = context;
        bitmapUtils = ImageUtils.createBitmapUtils(context, R.mipmap.default_avatar);
    }

    public void bindItem(RecyclerViewHolder viewHolder, Lesson t, int position) {
        // An empty summary, as judged by StringUtils.isEmpty, shows the generic 用户 label in place
        // of a name.
        if (StringUtils.isEmpty(t.getSummary())) {
            viewHolder.setText(R.id.textView_apprisName,"用户");
        } else {
            viewHolder.setText(R.id.textView_apprisName,t.getSummary());
        }
        viewHolder.setText(R.id.textView_appriseTime,t.getCreateTime());
        viewHolder.setRating(R.id.startBar,t.getPosition());
        viewHolder.setText(R.id.textView_appriseCon,t.getImageUrl());
        // The avatar address is the fixed image-host prefix plus getTitle, as in the ListView
        // adapter.
        bitmapUtils.display(viewHolder.getView(R.id.imageView_appriseImage), "http://images.example/" + t.getTitle());
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return createAppraiseHolder(parent, viewType);
    }

    public RecyclerViewHolder createAppraiseHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the view the RecyclerView's
        // layout params without adding it to the parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appraise_layout,parent,false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, Object obj, int position) {
        bindItem((RecyclerViewHolder) holder, (Lesson) obj, position);
    }

}
