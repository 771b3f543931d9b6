/*
 * Binds each joined class to a row of item_my_class, showing the name, the teacher line, the join
 * time and the teacher photo. Names and times are filled into string resources with format
 * arguments.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.HomeCustomEntiity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;

import java.util.List;

/**
 * The classes the user has joined (MyClassActivity): class name, the teacher with photo, join time.
 */
public class MyClassListAdapter extends BaseRecyclerAdapter<HomeCustomEntiity> {

    private final Context context;

    public MyClassListAdapter(List<HomeCustomEntiity> classes, Context context) {
        super(classes);
        this.context = context;
        // The inherited bitmapUtils must be set here, before onBindItem first loads a photo.
        bitmapUtils = ImageUtils.getBitmapUtils(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_class, parent, false));
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, HomeCustomEntiity item, int position) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        holder.setText(R.id.tv_class_name, item.getName());
        // The teacher name and the join time are the format arguments of their string resources.
        holder.setText(R.id.tv_class_teacher, context.getString(R.string.class_teacher, item.getTeacherName()));
        holder.setText(R.id.tv_class_join_time, context.getString(R.string.class_join_time, item.getJoinTime()));
        // Loads the class's image into the teacher photo view, with the default teacher head
        // passed in the display config.
        bitmapUtils.display(holder.getImageView(R.id.iv_class_teacher), item.getImage(),
                ImageUtils.getDisplayConfig(context, R.mipmap.defaut_head_teacher));
    }
}
