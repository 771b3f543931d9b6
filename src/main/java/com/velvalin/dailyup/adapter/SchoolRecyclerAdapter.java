/*
 * RecyclerView adapter for HomeCustom school entries. Each holder inflates item_schol_list, and
 * each bind sets the name, a count line and an image from the entry at that position. The
 * bitmapUtils field is not declared here; the constructor assigns it a loader that uses the school
 * placeholder resource, and binding relies on that assignment.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.HomeCustom;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;

import java.util.List;

public class SchoolRecyclerAdapter extends BaseRecyclerAdapter {
    private Context context;

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindSchoolView((RecyclerViewHolder) holder, (HomeCustom) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return rcreateSchoolHolder(parent, viewType);
    }

    public SchoolRecyclerAdapter(List<HomeCustom> list, Context context) {
        super(list);
        this.context = context;
        bitmapUtils = ImageUtils.getBitmapUtils(context, R.mipmap.img_default_workroom_school);
    }

    public void bindSchoolView(RecyclerViewHolder holder, HomeCustom homeCustom, int position) {
        // The entry is read again through getItem(position). An empty name or link skips writing
        // that text view.
        if (!StringUtils.isEmpty(((HomeCustom) getItem(position)).getName())) {
            holder.setText(R.id.name_text, ((HomeCustom) getItem(position)).getName());
        }
        if (!StringUtils.isEmpty(((HomeCustom) getItem(position)).getLink())) {
            // The link value is shown as the count, followed by the 名师 suffix.
            holder.setText(R.id.count_text, ((HomeCustom) getItem(position)).getLink() + "位名师");
        }
        bitmapUtils.display(holder.findView(R.id.image), "http://media.example/" + ((HomeCustom) getItem(position)).getImage());
    }

    public RecyclerViewHolder rcreateSchoolHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schol_list, parent,
                false);
        return new RecyclerViewHolder(v);
    }
}
