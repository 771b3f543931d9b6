/*
 * Binds first-level knowledge tags to rows. Each item's isSelected flag picks the text colour and
 * background on every bind, so selection changes show once the list is rebound.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.ChannelPopularKnowledgeEntity;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;

import java.util.List;

/**
 * First-level knowledge tags; the selected tag is shown on white in the theme colour.
 */
public class TopTagAdapter extends BaseRecyclerAdapter<ChannelPopularKnowledgeEntity> {

    private Context context;

    public TopTagAdapter(Context context, List<ChannelPopularKnowledgeEntity> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag_one, parent, false));
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, ChannelPopularKnowledgeEntity item, int position) {
        TextView name = ((RecyclerViewHolder) holder).getView(R.id.tv_tag_name);
        name.setText(item.getTagName());
        // getColor(int) on Resources is the older single-argument form; both branches resolve a
        // colour resource on every bind.
        name.setTextColor(context.getResources().getColor(item.isSelected() ? R.color.title_green : R.color.text_dark));
        // A colour of 0 is fully transparent, so an unselected row drops any white background left
        // from a recycled selected row.
        holder.itemView.setBackgroundColor(item.isSelected() ? context.getResources().getColor(R.color.white) : 0);
    }
}
